/*
 * Stand-in for the game-center SDK's Matrix (not served by any registry): its sign-in, billing,
 * share, leaderboard and quit services are not rebuilt. It shows no screen; it logs each call and
 * answers through the callback on the main thread, computed from the intent it gets. Billing
 * always answers unpaid.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Matrix {
	private static final String TAG = "Matrix";

	/** The account {id, name, avatar} that this stand-in's sign-in has signed in. */
	private static final String[] ACCOUNT = { "200000001", "player1", "http://localhost/avatar/200000001.png" };

	/** The stand-in's quit screen is never shown: its player always chooses to quit. */
	private static final String QUIT_CHOICE = "{\"which\":2,\"label\":\"quit\"}";

	private static final Map<String, Long> bestScores = new HashMap<String, Long>();

	private static Activity activity;

	public static void init(Activity gameActivity) {
		Log.d(TAG, "init " + gameActivity);
		activity = gameActivity;
	}

	public static void destroy(Activity gameActivity) {
		Log.d(TAG, "destroy " + gameActivity + ", released " + activity);
		activity = null;
	}

	public static String getAppKey(Context context) {
		return metaData(context, "qihoo_app_key");
	}

	public static String getPrivateKey(Context context) {
		return metaData(context, "qihoo_private_key");
	}

	public static String getChannel(Context context) {
		return metaData(context, "qihoo_channel");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		invokeActivity(context, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, final IDispatcherCallback callback) {
		int functionCode = intent.getIntExtra("function_code", 0);
		Log.d(TAG, "function_code " + functionCode + " " + intent.getExtras());
		final String answer = answer(functionCode, intent);
		Log.d(TAG, "answer " + answer);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onFinished(answer);
				}
			});
		}
	}

	private static String answer(int functionCode, Intent intent) {
		switch (functionCode) {
		case 257: // sign-in
			String token = AccessTokens.issue(intent.getStringExtra("app_key"), ACCOUNT);
			return json(Map.of("errno", 0, "data", Map.of("access_token", token)));
		case 1025: // billing
			return json(Map.of("error_code", -2, "error_msg", "unpaid: this stand-in takes no payment (order "
					+ intent.getStringExtra("app_order_id") + ", amount " + intent.getStringExtra("amount") + ")"));
		case 516: // leaderboard
			String status = "ok";
			try {
				long score = Long.parseLong(intent.getStringExtra("score"));
				String topnid = intent.getStringExtra("topnid");
				Long best = bestScores.get(topnid);
				bestScores.put(topnid, best == null ? score : Math.max(best, score));
			} catch (NumberFormatException e) {
				status = "score_not_a_number";
			}
			return json(Map.of("data", Map.of("status", status)));
		case 2050: // quit
			return QUIT_CHOICE;
		case 2069: // share
			Map<String, Object> shared = new HashMap<String, Object>();
			Bundle extras = intent.getExtras();
			for (String key : extras.keySet()) {
				if (key.startsWith("share_")) {
					shared.put(key, extras.get(key));
				}
			}
			return json(Map.of("errno", 0, "shared", shared));
		default: // 2070, WeChat's answer, is only logged
			return null;
		}
	}

	private static String json(Map<String, ?> map) {
		return new JSONObject(map).toString();
	}

	private static String metaData(Context context, String name) {
		try {
			return context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
