/*
 * Stand-in for the AIR runtime's com.adobe.fre API: the context that ties an extension to the AIR
 * application. The host hands it the application's Activity and receives its status events.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

	/** The AIR host's receiver of status events (ActionScript's StatusEvent). */
	public interface StatusEventListener {
		void onStatusEvent(String code, String level);
	}

	private Activity activity;
	private StatusEventListener statusEventListener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setStatusEventListener(StatusEventListener listener) {
		statusEventListener = listener;
	}

	/**
	 * Calls the listener at once, on this thread; AIR queues the event for ActionScript.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		if (statusEventListener != null) {
			statusEventListener.onStatusEvent(code, level);
		}
	}
}
