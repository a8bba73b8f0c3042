/*
 * Checks the functions other than login and pay through AirHost. It reads what is logged under the
 * Matrix, Qh360Share and QHStat tags through ShadowLog, and which status events arrive.
 */
package com.qh360.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qh360.example.AirHost;
import com.tencent.tmgp.yuyue.mgame.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkFunctionsTest {
	private AirHost host;

	@Before
	public void startExtension() throws Exception {
		host = new AirHost().start();
	}

	/**
	 * Returns the message texts logged under one tag, in the order they were logged.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void initAndDestroyHandTheRunningActivityToTheSdk() {
		host.call(Qh360Context.QH360_FUNCTION_INIT);
		host.call(Qh360Context.QH360_FUNCTION_DESTROY);
		// destroy logs both the Activity it is given and the one init stored, so both equal
		// host.activity only when init ran first.
		assertEquals(Arrays.asList("init " + host.activity,
				"destroy " + host.activity + ", released " + host.activity), logs("Matrix"));
	}

	@Test
	public void shareInvokesTheShareScreenAndLogsItsResult() {
		// Arguments after the Boolean: title, description, picture, icon, link.
		host.call(Qh360Context.QH360_SDK_SHARE, true, "Record", "Level 3", "pic", "icon", "http://localhost/game");
		String logged = logs("Qh360Share").get(0);
		assertTrue(logged, logged.startsWith("data is ") && logged.contains("\"share_title\":\"Record\"")
				&& logged.contains("\"share_desc\":\"Level 3\"")
				&& logged.contains("\"share_pic\":\"pic\"") && logged.contains("\"share_icon\":\"icon\"")
				&& logged.contains("localhost\\/game"));
	}

	@Test
	public void uploadScoreAnswersWithTheLeaderboardsStatus() {
		// The score and the leaderboard id both go in as strings.
		host.call(Qh360Context.QH360_FUNCTION_UPLOADSCORE, "1200", "1");
		assertEquals(Arrays.asList("UploadScore {\"status\":\"ok\"}"), host.events);
	}

	@Test
	public void exitAnswersWithTheSdksRawAnswer() {
		host.call(Qh360Context.QH360_FUNCTION_EXIT);
		List<String> matrix = logs("Matrix");
		// The exit event's level is the SDK's answer as logged, with its "answer " prefix cut off.
		// This means the answer is passed through unchanged.
		assertEquals(Arrays.asList("Qh360ExitGame " + matrix.get(matrix.size() - 1).substring("answer ".length())),
				host.events);
	}

	@Test
	public void statisticsReportEachOfTheFourTypes() {
		// The first int picks the report. With type 1, the second int picks the level event: 1
		// start, 2 finish and 3 fail, the last with a reason.
		host.call(Qh360Context.QH360_FUNCTION_QHSTATDO, 1, 1, "L1");
		host.call(Qh360Context.QH360_FUNCTION_QHSTATDO, 1, 2, "L1");
		host.call(Qh360Context.QH360_FUNCTION_QHSTATDO, 1, 3, "L1", "timeout");
		// Type 2, pay: cash, cashType, number, props and source, logged as cash=6 cashType=alipay
		// number=60 props=gems source=1.
		host.call(Qh360Context.QH360_FUNCTION_QHSTATDO, 2, 6, "alipay", 60, "gems", 1);
		// Type 3, use: name, type, number, coinType, coin and level.
		host.call(Qh360Context.QH360_FUNCTION_QHSTATDO, 3, "sword", "weapon", 1, "gold", 50, "L2");
		// Type 4, player: id, age, gender, source, rank, server and comment.
		host.call(Qh360Context.QH360_FUNCTION_QHSTATDO, 4, "p1", 20, 1, "ad", "gold", "s1", "new");
		assertEquals(Arrays.asList("startLevel level=L1", "finishLevel level=L1", "failLevel level=L1 reason=timeout",
				"pay cash=6 cashType=alipay number=60 props=gems source=1",
				"use name=sword type=weapon number=1 coinType=gold coin=50 level=L2",
				"player id=p1 age=20 gender=1 source=ad rank=gold server=s1 comment=new"), logs("QHStat"));
		// Successful reports send no status event.
		assertTrue(host.events.isEmpty());
	}

	@Test
	public void missingOrWrongTypeArgumentsGiveTheErrorEvent() {
		// Too few arguments for uploadScore.
		host.call(Qh360Context.QH360_FUNCTION_UPLOADSCORE, "1200");
		// A pay report cut short after its cash type.
		host.call(Qh360Context.QH360_FUNCTION_QHSTATDO, 2, 6, "alipay");
		// The level code is given as the string "1" instead of an int, so reading it as an int
		// fails.
		host.call(Qh360Context.QH360_FUNCTION_QHSTATDO, 1, "1", "L1");
		assertEquals(3, host.events.size());
		assertTrue(host.events.get(0).startsWith("UploadScore 登录传入参数错误："));
		assertTrue(host.events.get(1).startsWith("QHStatDo 统计传入参数错误："));
		assertTrue(host.events.get(2).startsWith("QHStatDo 统计传入参数错误："));
		// Nothing is reported for any of the three calls, so the argument checks run before
		// reporting.
		assertTrue(logs("QHStat").isEmpty());
	}

	@Test
	public void weChatCallbackHandsTheIntentToTheSdkAndFinishes() {
		Intent intent = new Intent().putExtra("errCode", 0);
		// Built directly, not through AirHost, with an intent carrying errCode 0.
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		assertTrue(activity.isFinishing());
		// The activity's intent gains function_code 2070 before it goes to Matrix, and the
		// activity finishes itself while being created.
		assertEquals(2070, activity.getIntent().getIntExtra("function_code", 0));
		assertTrue(logs("Matrix").get(0).startsWith("function_code 2070 "));
	}
}
