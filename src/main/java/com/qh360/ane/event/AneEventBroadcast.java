package com.qh360.ane.event;

import com.adobe.fre.FREContext;

public class AneEventBroadcast {
	
	/**
	 * Every function's call() sets this before doing SDK work, so events go to the context of the
	 * most recent caller.
	 */
	public static FREContext freContext = null;
	
	/**
	 * 广播[通知]。
	 * 
	 * @param level
	 *            消息级别(如：Information、Warning、Error)
	 * @param code
	 *            消息码
	 */
	public static void broadcast(String code, String level) {
		// Events raised before any function has run are dropped without notice.
		if (freContext != null) {
			freContext.dispatchStatusEventAsync(code, level);
		}
	}
	
	/**
	 * 封装AneEventBroadcast的broadcast的方法
	 * 
	 * @param code
	 * @param level
	 */
	public static void dispatchEvent(String code, String level) {
		broadcast(code, level);
	}

}
