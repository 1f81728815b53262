package com.mycompany.app;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** getDeviceID and uploadPackages through the SOAP client, against the web services' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest extends CoronaHost {
	@Test
	public void getDeviceIdReturnsTheSameMyGameIdForThisDevice() throws Exception {
		startServices();
		launch(null);
		assertEquals("100000001", lua("return MyCardSDK.getDeviceID()"));
		assertEquals("100000001", lua("return MyCardSDK.getDeviceID()"));
	}

	@Test
	public void getDeviceIdReturnsNoneWhenTheServiceIsDown() throws Exception {
		launch(null);
		assertEquals("NONE", lua("return MyCardSDK.getDeviceID()"));
	}

	@Test
	public void uploadPackagesSendsTheInstalledPackages() throws Exception {
		startServices();
		install("org.example.quest", "org.example.puzzle");
		launch(null);
		assertEquals("3", lua("return MyCardSDK.uploadPackages{MyGameID='100000001'}"));
		assertEquals(Arrays.asList("com.mycompany.app", "org.example.puzzle", "org.example.quest"),
				services.packages("100000001").stream().sorted().toList());
	}
}
