package com.mycompany.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test: mvn test alone does not run it). Plays the host's part: puts the apps
 * named by -Dinstalled=PKG,... on the device and reports a running task for each of
 * -Drunning=PKG,..., starts the web services' stand-in and the app's launcher activity, whose
 * engine runs the Lua script given as -Dscript=FILE; then lets the async tasks finish and prints
 * what the screen shows: the activities that the app started and the last dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends CoronaHost {
	@Test
	public void run() throws Exception {
		install(names("installed"));
		running(names("running"));
		startServices();
		launch(System.getProperty("script", "example/main.lua"));
		settle();
		for (String started : startedActivities()) {
			System.out.println("Screen: started " + started);
		}
		System.out.println("Screen: dialog " + lastDialog());
	}

	private static String[] names(String property) {
		String value = System.getProperty(property, "");
		return value.isEmpty() ? new String[0] : value.split(",");
	}
}
