/*
 * Reads a score and a topnid string from the ActionScript arguments and wraps them in an Intent
 * with function code 516. It hands that Intent to Matrix.execute, using the activity of the FRE
 * context. The callback reads data.status from the returned JSON and dispatches it as a
 * {"status":...} event through AneEventBroadcast. If the status cannot be read, it sends a status
 * event carrying the raw data instead.
 */
package com.qh360.ane.func;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.ane.event.AneEventBroadcast;
import com.qh360.payUtil.BridgeCode;
import com.qh360.utils.QihooUserInfo;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;

public class UploadScoreFunction implements FREFunction {
	
	private String TAG = "UploadScore";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// This must be set first, because doSdkUploadScore and its asynchronous callback reach the
		// activity and dispatch events only through this static field.
		AneEventBroadcast.freContext = context;
		try {
			String strScore = args[0].getAsString();
			String topnid = args[1].getAsString();
			
			Log.d(TAG, "---------UploadScore-------strScore:"+strScore+"  topnid:"+topnid);
			QihooUserInfo usrInfo = BridgeCode.mQihooUserInfo;
			doSdkUploadScore(usrInfo, strScore, topnid);
			
		} catch(Exception e) {
			// A missing or unreadable argument, such as an args array with fewer than two
			// elements, ends here as a status event holding the exception message.
			context.dispatchStatusEventAsync(TAG, "登录传入参数错误：" + e.getMessage());
		}
		return null;
	}
	
	
   private Intent getUploadScoreIntent(String strScore, String topnid) {
	   	Intent intent = new Intent();
		intent.putExtra("function_code", 516);
		intent.putExtra("score", strScore);
		intent.putExtra("topnid", topnid);
		return intent;
   }
   
   /**
    * Returns null for malformed JSON, a missing data object or a missing status key, because
    * getJSONObject and getString throw in those cases.
    */
   private String getJsonState(String data){
	    try {
	    	JSONObject joData = new JSONObject(data).getJSONObject("data");
			if (joData != null) {
				return joData.getString("status");
			}
		} catch (Exception e) {
			//解析错误
			e.printStackTrace();
		}
		return null;
   }
   
   protected void doSdkUploadScore (QihooUserInfo usrInfo, String strScore, String topnid) {
		Intent intent = getUploadScoreIntent(strScore, topnid);	
		Log.d(TAG, "---------UploadScore-------intent:"+intent.getAction());
		Matrix.execute(AneEventBroadcast.freContext.getActivity(), intent, new IDispatcherCallback() {			
			@Override
			public void onFinished(String data) {
				Log.d(TAG, "---------UploadScore-------data is:"+data);
				String status = getJsonState(data);		
				// A null status, for a response it cannot parse, sends an error event instead.
				if(status != null){    		    	
					// The status is inserted without escaping, so a status of 1 yields
					// {"status":"1"}.
					StringBuffer strStatus = new StringBuffer();	
					strStatus.append("{");	
					strStatus.append("\"status\":\"");
					strStatus.append(status);
					strStatus.append("\"}");
					
					//返回事件(AneEventBroadcast的静态函数)
					AneEventBroadcast.dispatchEvent(TAG, strStatus.toString());
				} else {
					AneEventBroadcast.freContext.dispatchStatusEventAsync(TAG, "上传分数返回数据错误：" + data);
				}
				
			}
		});		
   }

}
