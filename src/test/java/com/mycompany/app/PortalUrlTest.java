package com.mycompany.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The billing and main-menu URLs, with keys worked out once by hand (sha1sum, md5sum). */
@RunWith(RobolectricTestRunner.class)
public class PortalUrlTest extends CoronaHost {
	@Test
	public void getTransactionSignsTheBillingUrl() throws Exception {
		launch(null);
		assertEquals("https://mobile.gameportal.example/Billing_UnL/parameterCollector.aspx?Cp_TxID=TX1&Game_ID=YOUR_GAME_ID"
				+ "&Realm_ID=R1&Realm_Name=realm+one&Character_ID=C1&Character_Name=hero&Amount=50&Paymode=2&MyGameID=123"
				+ "&ProductDesc=gold+pack&SecurityKey=c469439ed00393230f8d3614dd2cd5f20d2895f5",
				lua("return MyCardSDK.getTransaction{CP_TxID='TX1', MyGameID='123', NTD='50', ProductDescription='Gold Pack',"
						+ " Realm_ID='R1', Realm_Name='Realm One', Character_ID='C1', Character_Name='Hero'}"));
		// numbers from Lua read as Lua writes them
		assertEquals(lua("return MyCardSDK.getTransaction{CP_TxID='TX1', MyGameID='100000001', NTD='50'}"),
				lua("return MyCardSDK.getTransaction{CP_TxID='TX1', MyGameID=100000001, NTD=50}"));
	}

	@Test
	public void getMainMenuAddsTheVerifyCode() throws Exception {
		launch(null);
		assertEquals("https://mobile.gameportal.example/MobileSDK/Front.aspx?MyGameId=123&APPID=1"
				+ "&VerifyCode=b53f4b8bb2955c6d31b0eb3e7c192a2c", lua("return MyCardSDK.getMainMenu{MyGameID='123'}"));
		assertEquals(lua("return MyCardSDK.getMainMenu{MyGameID='100000001'}"), lua("return MyCardSDK.getMainMenu{MyGameID=100000001}"));
	}
}
