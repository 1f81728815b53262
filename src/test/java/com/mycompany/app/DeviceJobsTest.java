package com.mycompany.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** callOutside, callReward and getProcessesInfo acting on the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends CoronaHost {
	private static final String REWARD = "領獎提示: 恭喜您！！完成任務獲得免費MyCard！提醒您可到我的點數查看目前免費MyCard點數";
	private static final String BUSY = "領獎提示: 系統忙碌中,請稍後再試！";
	private static String call(String function, String url, String pkname) {
		return "MyCardSDK." + function + "{Stringresult='x&seq=7&url=" + url + "&pkname=" + pkname + "', SendMyGameID='100000001'}";
	}

	@Test
	public void callOutsideOpensTheApkOrTheStorePageOfAMissingApp() throws Exception {
		install("org.example.quest");
		launch(null);
		lua(call("callOutside", "https%3A%2F%2Fdownloads.example%2Fquest.apk", "org.example.quest"));
		assertEquals(Arrays.asList("android.intent.action.VIEW https://downloads.example/quest.apk"), startedActivities());
		lua(call("callOutside", "https%3A%2F%2Fgames.example%2Fpuzzle", "org.example.puzzle"));
		assertEquals(Arrays.asList("android.intent.action.VIEW https://play.google.com/store/apps/details?id=org.example.puzzle"),
				startedActivities());
		lua(call("callOutside", "https%3A%2F%2Fgames.example%2Fquest", "org.example.quest"));
		assertEquals(Collections.emptyList(), startedActivities());
	}

	@Test
	public void callRewardLaunchesTheAppAndShowsTheReward() throws Exception {
		startServices();
		install("org.example.quest");
		launch(null);
		lua(call("callReward", "https%3A%2F%2Fgames.example%2Fquest", "org.example.quest"));
		settle();
		assertEquals(Arrays.asList("android.intent.action.MAIN org.example.quest"), startedActivities());
		assertEquals(REWARD, lastDialog());
		// a second call on the same function reports the launch again before the deal
		lua(call("callReward", "https%3A%2F%2Fgames.example%2Fquest", "org.example.quest"));
		settle();
		assertEquals(REWARD, lastDialog());
	}

	@Test
	public void callRewardShowsBusyWhenTheServiceIsDown() throws Exception {
		install("org.example.quest");
		launch(null);
		lua(call("callReward", "https%3A%2F%2Fgames.example%2Fquest", "org.example.quest"));
		settle();
		assertEquals(BUSY, lastDialog());
	}

	@Test
	public void callRewardStartsNothingForAMissingApp() throws Exception {
		startServices();
		launch(null);
		lua(call("callReward", "https%3A%2F%2Fgames.example%2Fquest", "org.example.quest"));
		settle();
		assertEquals(Collections.emptyList(), startedActivities());
		assertNull(lastDialog());
	}

	@Test
	public void getProcessesInfoListsTheRunningTasks() throws Exception {
		running("org.example.quest", "org.example.puzzle");
		launch(null);
		assertEquals("[{\"pname\" : \"org.example.quest\"}, {\"pname\" : \"org.example.puzzle\"}]",
				lua("return ZdTool.getProcessesInfo()"));
	}
}
