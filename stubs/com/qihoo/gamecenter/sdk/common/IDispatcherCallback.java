/*
 * Stand-in for the game-center SDK (not served by any registry): the callback through which its
 * services answer, with a JSON string.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
