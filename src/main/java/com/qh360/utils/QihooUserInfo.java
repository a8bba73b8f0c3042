/*
 * Turns the app server's JSON answer into a user. Keys that are missing become empty strings
 * through optString, so a parsed user never has null fields. isValid asks only for a non-empty id.
 */
package com.qh360.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user of an access token, as the game's application server answers it:
 * {"id":"", "name":"", "avatar":""}.
 */
public class QihooUserInfo {
	private String id;
	private String name;
	private String avatar;

	/**
	 * @return the user read from the app server's answer, or null when it is no JSON object.
	 */
	public static QihooUserInfo parseJson(String jsonString) {
		try {
			// A JSON object without an id, such as {"error":"unknown token"}, still parses, but
			// into a user whose isValid is false.
			JSONObject json = new JSONObject(jsonString);
			QihooUserInfo userInfo = new QihooUserInfo();
			userInfo.id = json.optString("id");
			userInfo.name = json.optString("name");
			userInfo.avatar = json.optString("avatar");
			return userInfo;
		} catch (JSONException e) {
			return null;
		}
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}
}
