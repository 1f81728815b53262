package com.mycompany.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppRegistrationTest extends CoronaHost {
	private static final String TABLES = "local names = {}\n"
			+ "for name, f in pairs(MyCardSDK) do names[#names + 1] = name .. ':' .. type(f) end\n"
			+ "table.sort(names)\n"
			+ "return table.concat(names, ',') .. ';getProcessesInfo:' .. type(ZdTool.getProcessesInfo)";
	private static final String REGISTERED = "callOutside:function,callReward:function,getDeviceID:function,"
			+ "getMainMenu:function,getTransaction:function,uploadPackages:function;getProcessesInfo:function";

	@Test
	public void manifestApplicationRegistersBothTables() throws Exception {
		launch(null);
		assertEquals(CoronaApplication.class, app.getClass());
		assertEquals(REGISTERED, lua(TABLES));
	}

	@Test
	@Config(application = com.bradara.projectv.gf.CoronaApplication.class)
	public void clientApplicationRegistersBothTables() throws Exception {
		launch(null);
		assertEquals(com.bradara.projectv.gf.CoronaApplication.class, app.getClass());
		assertEquals(REGISTERED, lua(TABLES));
	}
}
