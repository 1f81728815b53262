package com.mycompany.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test: mvn test alone does not run it). Plays the host's part: starts the app's
 * launcher activity, whose engine runs the Lua script given as -Dscript=FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends CoronaHost {
	@Test
	public void run() throws Exception {
		launch(System.getProperty("script", "example/main.lua"));
	}
}
