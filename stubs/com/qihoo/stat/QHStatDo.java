/*
 * Stand-in for the game-center statistics service (not served by any registry): each report is
 * logged with its values, where the real service would send it.
 */
package com.qihoo.stat;

import android.util.Log;

public class QHStatDo {
	private static final String TAG = "QHStat";

	public static void startLevel(String level) {
		Log.i(TAG, "startLevel level=" + level);
	}

	public static void finishLevel(String level) {
		Log.i(TAG, "finishLevel level=" + level);
	}

	public static void failLevel(String level, String reason) {
		Log.i(TAG, "failLevel level=" + level + " reason=" + reason);
	}

	public static void pay(int cash, String cashType, int number, String props, int source) {
		Log.i(TAG, "pay cash=" + cash + " cashType=" + cashType + " number=" + number + " props=" + props
				+ " source=" + source);
	}

	public static void use(String name, String type, int number, String coinType, int coin, String level) {
		Log.i(TAG, "use name=" + name + " type=" + type + " number=" + number + " coinType=" + coinType
				+ " coin=" + coin + " level=" + level);
	}

	public static void player(String id, int age, int gender, String source, String rank, String server,
			String comment) {
		Log.i(TAG, "player id=" + id + " age=" + age + " gender=" + gender + " source=" + source + " rank=" + rank
				+ " server=" + server + " comment=" + comment);
	}
}
