/*
 * Runs the SDK login flow and reports the signed-in user to ActionScript. call reads two booleans,
 * stores the context in AneEventBroadcast.freContext and launches the SDK container activity with
 * a login intent that carries Matrix's app key, channel and version. When the screen finishes,
 * mLoginCallback stops on a cancel. Otherwise it takes data.access_token from the result JSON,
 * saves it in BridgeCode.accessToken and asks QihooUserInfoTask for the user. A valid user is
 * stored in BridgeCode.mQihooUserInfo, which the pay handler reads later, and is sent as a small
 * JSON event. Each failure is sent as a status event tagged "Qh360Login".
 */
package com.qh360.ane.func;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.ane.event.AneEventBroadcast;
import com.qh360.payUtil.BridgeCode;
import com.qh360.utils.QihooUserInfo;
import com.qh360.utils.QihooUserInfoListener;
import com.qh360.utils.QihooUserInfoTask;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;

/**
 * Qh360LoginFunction
 */
public class Qh360LoginFunction implements FREFunction {
	protected static final String RESPONSE_TYPE_CODE = "code";
	
	private String TAG = "Qh360Login";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		AneEventBroadcast.freContext = context;
		boolean isLandScape = false;
		boolean isBgTransparent = false;
		try {
			// Both arguments are required. Too few arguments, or a non-boolean one, throws, and
			// the catch reports the message as an event and returns before any screen opens.
			isLandScape = args[0].getAsBool();
			isBgTransparent = args[1].getAsBool();
		} catch (Exception e) {
			context.dispatchStatusEventAsync(TAG, "登录传入参数错误：" + e.getMessage());
			return null;
		}

        Log.d(TAG, "---------Login开始-------");
        this.doSdkLogin(isLandScape, isBgTransparent);

		return null;
	}

	/**
	 * 启动SDK的登录界面
	 * 
	 * @param isLandScape
	 *            登录界面是否横屏。true为横屏，false为竖屏。
	 * @param isBgTransparent
	 *            是否透明背景登录界面。true为透明背景，false为不透明背景。
	 */
	protected void doSdkLogin(boolean isLandScape, boolean isBgTransparent) {
		Log.d(TAG, "---------Login  doSdkLogin-------");
		Intent intent = getLoginIntent(isLandScape, isBgTransparent);
		Log.d(TAG, "---------Login  intent-------" + intent.getType());
		// The login result does not come back here; it arrives in mLoginCallback.
		Matrix.execute(AneEventBroadcast.freContext.getActivity(), intent, mLoginCallback);
	}

	/**
	 * 初始化SDK的登录界面Intent，appkey和渠道从Matrix获取。
	 * 
	 * @param isLandScape
	 *            登录界面是否横屏。true为横屏，false为竖屏。
	 * @param isBgTransparent
	 *            是否透明背景登录界面。true为透明背景，false为不透明背景。
	 * @return 返回360SDK的登录界面Intent。
	 */
	private Intent getLoginIntent(boolean isLandScape, boolean isBgTransparent) {
		Log.d(TAG, "---------Login  getLoginIntent-------");
		
		// This form looks up the app key and the channel through Matrix, so callers only choose
		// how the screen looks.
		return getLoginIntent(
						isLandScape, 
						isBgTransparent, 
						Matrix.getAppKey(AneEventBroadcast.freContext.getActivity()), 
						Matrix.getChannel(AneEventBroadcast.freContext.getActivity().getApplicationContext()));
	}
	
	/**
	 * 初始化SDK的登录界面Intent。
	 * 
	 * @param isLandScape
	 *            登录界面是否横屏。true为横屏，false为竖屏。
	 * @param isBgTransparent
	 *            是否透明背景登录界面。true为透明背景，false为不透明背景。
	 * @return 返回360SDK的登录界面Intent。
	 */
	private Intent getLoginIntent(boolean isLandScape, 
						boolean isBgTransparent, String appKey, String appChannel) {
		// 获取配置信息
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		bundle.putString("response_type", RESPONSE_TYPE_CODE);
		Log.d(TAG, "---------Login  F-------");
		// getImei gives null where the device id can't be read, such as without the phone-state
		// permission or on Android 10 and later.
		bundle.putString("app_imei", getImei());
		Log.d(TAG, "---------Login  G-------");
		bundle.putString("app_version", Matrix.getVersionName(AneEventBroadcast.freContext.getActivity()));
		bundle.putString("app_key", appKey);
		Log.d(TAG, "---------Login  appKey-------" + appKey);
		bundle.putString("app_channel", appChannel);
		// 获取Intent
		bundle.putInt("function_code", 257);
		Intent intent = new Intent(AneEventBroadcast.freContext.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	
	/**
	 * 获取当前手机的IMEI
	 * 
	 * @return 当前手机的IMEI
	 */
	private String getImei() {
		// Only SecurityException is turned into null; any other exception from the lookup passes
		// up to getLoginIntent and its callers.
		TelephonyManager tm = (TelephonyManager) AneEventBroadcast.freContext.getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}
	
	/**
	 * 获取用户信息成功后的处理
	 * 
	 * @param userInfo
	 */
	public void onGotAuthorizationCode(QihooUserInfo userInfo) {
		// getUserInfo only calls this with a non-null, valid user, so the null branch only matters
		// for other callers.
		if (userInfo == null) {
			AneEventBroadcast.freContext.dispatchStatusEventAsync(TAG, "返回的code数据为空!");
		} else {
			// The user is stored before the event is sent, so by the time ActionScript hears of
			// the login, the pay handler can already read the user id.
			BridgeCode.mQihooUserInfo = userInfo;
			
			//{"id":"", "name":"", "avatar":""}
			StringBuffer strUser = new StringBuffer();
			// JSONObject.quote adds the surrounding quotes and escapes each value, so a name
			// containing a quote still gives valid JSON, e.g.
			// {"id":"7","name":"a\"b","avatar":"u"}.
			strUser.append("{");
			strUser.append("\"id\":");
			strUser.append(JSONObject.quote(userInfo.getId()));
			strUser.append(",");
			strUser.append("\"name\":");
			strUser.append(JSONObject.quote(userInfo.getName()));
			strUser.append(",");
			strUser.append("\"avatar\":");
			strUser.append(JSONObject.quote(userInfo.getAvatar()));
			strUser.append("}");
			AneEventBroadcast.dispatchEvent(TAG, strUser.toString());
		}
	}
	
	/**
	 * SDK登录窗口回调。
	 * 
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mLoginCallback");
			
			//如果用户取消登录，错误是-1，这里捕捉
			if (isCancelLogin(data)) {
				return;
			}

			String mAccessToken = parseAccessTokenFromLoginResult(data);
			// A null token, meaning an unparseable result, ends the flow with an error event.
			if (mAccessToken != null) {
				Log.d(TAG, "mLoginCallback, got access token");
				// The token is kept in BridgeCode so the pay handler can put it in each payment
				// request.
				BridgeCode.accessToken = mAccessToken;
				getUserInfo(mAccessToken);
			} else {
				AneEventBroadcast.freContext.dispatchStatusEventAsync(TAG, "登录失败，未解析到access_token!");
			}
		}
	};

	/**
	 * 判断用户是否点击登录界面的"关闭"而取消登录
	 * 
	 * @param data
	 *            SDK的登录界面回调的json串
	 * @return true:取消登录；false:没有取消
	 */
	private boolean isCancelLogin(String data) {
		boolean is = false;
		if (data != null && data.length() > 0) {
			try {
				JSONObject json = new JSONObject(data);
				// optInt returns -1 when errno is missing, so a result without errno is also
				// treated as a cancel. Null, empty or non-JSON data is not a cancel and goes on to
				// token parsing, which then returns null. For example,
				// {"errno":0,"data":{"access_token":"abc"}} is not a cancel and yields "abc".
				int errno = json.optInt("errno", -1);
				if (-1 == errno) {
					is = true;
					AneEventBroadcast.freContext.dispatchStatusEventAsync(TAG, "登录失败，返回的errno为 -1!");
				}
			} catch (Exception e) {
				is = false;
			}
		}
		return is;
	}

	/**
	 * 从SDK的登录回调的json串中解析提取出access_token
	 * 
	 * @param loginRes
	 *            SDK的登录界面回调的json串
	 * @return 解析获取的access_token。null为没有解析到，可能是Json格式错误。
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		String at = null;
		try {
			// getJSONObject and getString both throw when a key is missing, and the catch leaves
			// the result as null. For example, {"errno":0} yields null, and the callback then
			// sends the parse-failure event.
			JSONObject json = new JSONObject(loginRes);
			JSONObject dataJson = json.getJSONObject("data");
			at = dataJson.getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return at;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param mAccessToken
	 */
	private void getUserInfo(String mAccessToken) {
		QihooUserInfoTask mUserInfoTask = QihooUserInfoTask.newInstance();
		// The listener runs when the task finishes. A null user, or one whose isValid is false,
		// becomes a failure event rather than an event with empty fields.
		mUserInfoTask.doRequest(AneEventBroadcast.freContext.getActivity(), mAccessToken, Matrix.getAppKey(AneEventBroadcast.freContext.getActivity()), new QihooUserInfoListener() {
			
			@Override
			public void onGotUserInfo(QihooUserInfo userInfo) {
				if (userInfo != null && userInfo.isValid()) {
					onGotAuthorizationCode(userInfo);
				} 
				else {
					AneEventBroadcast.freContext.dispatchStatusEventAsync(TAG, "从应用服务器获取用户信息失败!");
				}
			}
		});
	}
}
