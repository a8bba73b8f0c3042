/*
 * Drives login and pay through AirHost, against a local app server started on the port of
 * Constants' user_info URL, and checks the status events and the BridgeCode fields that login
 * leaves.
 */
package com.qh360.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qh360.appserver.AppServer;
import com.qh360.example.AirHost;
import com.qh360.payUtil.BridgeCode;
import com.qh360.payUtil.Constants;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class LoginPayTest {
	private AirHost host;
	private HttpServer appServer;

	@Before
	public void startExtension() throws Exception {
		// BridgeCode's fields are static and survive between tests in one JVM, so one test's login
		// must not carry into the next.
		BridgeCode.accessToken = null;
		BridgeCode.mQihooUserInfo = null;
		host = new AirHost().start();
	}

	@After
	public void stopAppServer() {
		// Only tests that logged in started a server; stop(0) frees the port at once so the next
		// login can bind it again.
		if (appServer != null) {
			appServer.stop(0);
		}
	}

	private void login() throws Exception {
		appServer = AppServer.start(new URL(Constants.DEMO_APP_SERVER_URL_GET_USER).getPort());
		// The two Boolean arguments are passed as true and false.
		host.call(Qh360Context.QH360_FUNCTION_LOGIN, true, false);
	}

	@Test
	public void loginAnswersWithTheUserAndKeepsTokenAndUser() throws Exception {
		login();
		// A login gives exactly one event, whose level is the user as JSON.
		assertEquals(1, host.events.size());
		assertTrue(host.events.get(0), host.events.get(0).startsWith("Qh360Login {"));
		JSONObject user = new JSONObject(host.events.get(0).substring("Qh360Login ".length()));
		assertEquals(BridgeCode.mQihooUserInfo.getId(), user.getString("id"));
		assertEquals(BridgeCode.mQihooUserInfo.getName(), user.getString("name"));
		assertEquals(BridgeCode.mQihooUserInfo.getAvatar(), user.getString("avatar"));
		// The user must be valid, with a non-empty name and avatar.
		assertTrue(BridgeCode.mQihooUserInfo.isValid() && !user.getString("name").isEmpty()
				&& !user.getString("avatar").isEmpty());
		assertNotNull(BridgeCode.accessToken);
	}

	@Test
	public void loginWithoutThePhoneStatePermissionStillAnswersWithTheUser() throws Exception {
		Shadows.shadowOf((TelephonyManager) host.activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		login();
		assertEquals(1, host.events.size());
		assertTrue(host.events.get(0), host.events.get(0).startsWith("Qh360Login {"));
	}

	@Test
	public void loginWithAMissingArgumentOrAFailedLookupGivesItsErrorEvent() {
		// A missing second argument gives the parameter-error event.
		host.call(Qh360Context.QH360_FUNCTION_LOGIN, true);
		// No server was started, so the user lookup fails to connect and gives the lookup-failed
		// event, leaving the user null.
		host.call(Qh360Context.QH360_FUNCTION_LOGIN, true, false);
		assertEquals(2, host.events.size());
		assertTrue(host.events.get(0).startsWith("Qh360Login 登录传入参数错误："));
		assertEquals("Qh360Login 从应用服务器获取用户信息失败!", host.events.get(1));
		assertEquals(null, BridgeCode.mQihooUserInfo);
	}

	@Test
	public void payAfterLoginEchoesTheOrderWithTheBillingAnswer() throws Exception {
		login();
		// Arguments, after the Boolean, in order: pid, productName, orderId, moneyAmount,
		// appUserID, appUserName. The event echoes each under those keys.
		host.call(Qh360Context.QH360_FUNCTION_PAY, true, "gems_60", "60 gems", "order-1", "6", "u-1", "Hero");
		assertEquals(2, host.events.size());
		assertTrue(host.events.get(1), host.events.get(1).startsWith("Qh360Pay {"));
		JSONObject order = new JSONObject(host.events.get(1).substring("Qh360Pay ".length()));
		assertEquals("gems_60", order.getString("pid"));
		assertEquals("60 gems", order.getString("productName"));
		assertEquals("order-1", order.getString("orderId"));
		assertEquals("6", order.getString("moneyAmount"));
		assertEquals("u-1", order.getString("appUserID"));
		assertEquals("Hero", order.getString("appUserName"));
		// -2 is the billing answer's error_code, passed through into the echo.
		assertEquals("-2", order.getString("error_code"));
	}

	@Test
	public void payBeforeLoginGivesTheErrorEvent() {
		// Without a login, pay gives only the parameter-error event.
		host.call(Qh360Context.QH360_FUNCTION_PAY, true, "gems_60", "60 gems", "order-1", "6", "u-1", "Hero");
		assertEquals(1, host.events.size());
		assertTrue(host.events.get(0).startsWith("Qh360Pay 登录传入参数错误："));
	}
}
