/*
 * Builds the user_info URL, with app_key and token encoded as query parameters by Uri.Builder, and
 * runs it through SdkHttpTask. Either outcome becomes one onGotUserInfo call: the parsed user, or
 * null. doRequest returns at once; the answer comes later, on the main thread.
 */
package com.qh360.utils;

import android.content.Context;
import android.net.Uri;

import com.qh360.payUtil.Constants;

/**
 * Asks the game's application server for the user of an access token.
 */
public class QihooUserInfoTask {

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	/**
	 * The listener gets the user on the main thread, or null when the request failed or its
	 * answer can't be read.
	 */
	public void doRequest(Context context, String accessToken, String appKey, final QihooUserInfoListener listener) {
		String url = Uri.parse(Constants.DEMO_APP_SERVER_URL_GET_USER).buildUpon()
				.appendQueryParameter("app_key", appKey)
				.appendQueryParameter("token", accessToken)
				.build().toString();
		new SdkHttpTask(new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				listener.onGotUserInfo(QihooUserInfo.parseJson(response));
			}

			@Override
			public void onCancelled() {
				// A failed request, including an error status from the server, ends here rather
				// than in onResponse.
				listener.onGotUserInfo(null);
			}
		}).execute(url);
	}
}
