package com.mycompany.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebServices;

/**
 * The start (not a test: mvn test alone does not run it). Plays the host's part: starts the web
 * services' stand-in and the app's launcher activity, whose engine runs the Lua script given as
 * -Dscript=FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends CoronaHost {
	@Test
	public void run() throws Exception {
		WebServices services = WebServices.start();
		try {
			launch(System.getProperty("script", "example/main.lua"));
		} finally {
			services.stop();
		}
	}
}
