/*
 * Receives a launching intent, checks that its extras can be read, tags it with a fixed function
 * code and hands it to Matrix.execute, then closes itself at once; a failed read closes the
 * activity without dispatching anything.
 */
package com.tencent.tmgp.yuyue.mgame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXEntryActivity extends Activity {

	private String TAG = "WXEntryActivity";

	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "---------onCreate-------");
		// Window features are requested before super.onCreate, while no content has yet been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		
		
		Intent intent= getIntent();  
	    // Reading an extra forces the intent's extras to be unparcelled; a malformed intent fails here
	    try
	    {
	    	intent.getStringExtra("try");
	    }
	    catch (Throwable ex)
	    {
	    	finish();
	    	return;
	    }
	    // Adds the fixed code 2070 to the same intent that Matrix.execute then receives.
	    intent.putExtra("function_code",  2070); 
	      
	    Matrix.execute(this, intent,null);  		
	    
	    // Closes immediately after dispatch, so no view is ever shown.
	    finish();
	}

	/**
	 * Only logs the call; the response is never read.
	 */
	public void onResp(BaseResp resp) {
		Log.d(TAG, "---------onResp-------");
	}

}
