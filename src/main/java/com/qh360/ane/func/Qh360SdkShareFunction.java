/*
 * Opens the SDK's share screen with text, image and link values passed from ActionScript. call
 * reads six positional arguments: landscape flag, title, description, picture, icon and url. It
 * stores the context in AneEventBroadcast.freContext and hands the values to doSdkShare, which
 * builds the intent and launches it through Matrix. The share result is only logged, so
 * ActionScript gets no event for it, only an error event when an argument is missing or of the
 * wrong type.
 */
package com.qh360.ane.func;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.ane.event.AneEventBroadcast;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class Qh360SdkShareFunction implements FREFunction {
	private String TAG = "Qh360Share";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		AneEventBroadcast.freContext = context;
		try {
			boolean isLandScape = args[0].getAsBool();
			String title = args[1].getAsString();
			String desc = args[2].getAsString();
			String picture = args[3].getAsString();
			String icon = args[4].getAsString();
			String url = args[5].getAsString();
			
			doSdkShare(isLandScape, title, desc, picture, icon, url);
		} catch (Exception e) {
			context.dispatchStatusEventAsync(TAG, "登录传入参数错误："+e.getMessage());
		}
		return null;
	}
	
	/**
	 * 启动SDK的分享界面。
	 */
	protected void doSdkShare(boolean bLandScape, String title, String desc, String picture, String icon, String url) {
		// 初始化SDK的分享界面Intent
		Intent intent = this.getShareIntent(title, desc, picture, icon, url, bLandScape);
		
		// Each share uses a new callback object; a non-null result is only written to the log, and
		// a null one is ignored.
		Matrix.invokeActivity(AneEventBroadcast.freContext.getActivity(), intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if (null != data) {
                	Log.d(TAG, "data is " + data);
                }
            }
        });
	}
	
	/**
	 * 初始化SDK的分享界面Intent。
	 * 
	 * @param isLandScape
	 *            分享界面是否横屏。true为横屏，false为竖屏。
	 * @return 返回360SDK的分享界面Intent。
	 */
	private Intent getShareIntent(String title, String desc, String picture, String icon, String url, boolean isLandScape) {
		// Every value goes straight into the intent's extras, with no Bundle, and no target class
		// is set here; Matrix.invokeActivity receives the intent exactly as built.
		Intent intent = new Intent();
		
		intent.putExtra("function_code", 2069);
		/*
		 * 是否横屏
		 */
		intent.putExtra("screen_orientation", isLandScape);
		/*
		 * 分享标题
		 */
		intent.putExtra("share_title", title);  
		/*
		 * 分享描述
		 */
		intent.putExtra("share_desc", desc);
		/*
		 * 分享的图片url前辍地址
		 */
		intent.putExtra("share_pic", picture);
		/*
		 * 分享的图标url前辍地址
		 */
		intent.putExtra("share_icon", icon);
		/*
		 * 分享的跳转地址
		 */
		intent.putExtra("share_url", url);
		
		return intent;
	}

}
