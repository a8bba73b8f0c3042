/*
 * Opens the SDK's quit screen when ActionScript calls the exit function, and sends the screen's
 * result back as a status event. call stores the context in the shared
 * AneEventBroadcast.freContext before doSdkQuit reads the activity from it. The orientation comes
 * from the shared BridgeCode.mIsLandscape, not from the call's arguments, which are ignored.
 */
package com.qh360.ane.func;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.ane.event.AneEventBroadcast;
import com.qh360.payUtil.BridgeCode;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class Qh360ExitGameFunction implements FREFunction {
	
	private String TAG = "Qh360ExitGame";
	
	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		Log.d(TAG, "---------360SDK退出-------");
		AneEventBroadcast.freContext = context;
        this.doSdkQuit(BridgeCode.mIsLandscape);
        return null;
	}
	protected void doSdkQuit(boolean isLandScape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putString("ui_background_pictrue", "");
        bundle.putInt("function_code", 2050);
        Intent intent = new Intent(AneEventBroadcast.freContext.getActivity(), ContainerActivity.class);
        intent.putExtras(bundle);
        // 在第三方的Activity中开启360SDK的Activity
        Matrix.invokeActivity(AneEventBroadcast.freContext.getActivity(), intent, mQuitCallback);
    }
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            Log.d(TAG, "mQuitCallback, data is " + data);
            // The tag is the event code and the raw result is the level, so listeners match on
            // "Qh360ExitGame". The static context is read when the callback runs, so the event
            // goes to whichever context was stored last.
            AneEventBroadcast.freContext.dispatchStatusEventAsync(TAG, data);
        }
    };
}
