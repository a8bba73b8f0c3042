/*
 * A one-shot AsyncTask that GETs only urls[0], with 10-second connect and read timeouts, and
 * returns the body decoded as UTF-8. On an IOException it logs, cancels itself and returns null.
 * AsyncTask then calls onCancelled instead of onPostExecute, so the listener hears exactly one of
 * the two.
 */
package com.qh360.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a URL off the main thread and tells the listener on the main thread: onResponse with the
 * body, or onCancelled when the request failed.
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "SdkHttpTask";
	private static final int TIMEOUT_MS = 10000;

	private final SdkHttpListener mListener;

	public SdkHttpTask(SdkHttpListener listener) {
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// HttpURLConnection throws IOException here for an error status, so, for example, a
			// 401 answer is treated as a failure, not as a body.
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			Log.w(TAG, "request failed: " + e);
			// cancel(false) marks the task cancelled without interrupting it, which is what routes
			// the result to onCancelled.
			cancel(false);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String response) {
		// An empty body arrives here as "", not null.
		mListener.onResponse(response);
	}

	@Override
	protected void onCancelled(String response) {
		mListener.onCancelled();
	}
}
