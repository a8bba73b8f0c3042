/*
 * Starts an SDK payment for an order sent from ActionScript, and echoes the order back with the
 * SDK's result code as a status event. call reads seven positional arguments into fields. It then
 * builds a QihooPayInfo from them, together with the token and user that the login handler saved
 * in BridgeCode and the app key and private key from Matrix, and launches the SDK container
 * activity through toSdkPay. mPayCallback reads the product, order and user fields when the SDK
 * answers, so each result is reported with the values of the latest call on this instance. Pay
 * types held in mPayTypeList are set on the request only when the list is non-empty.
 */
package com.qh360.ane.func;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.ane.event.AneEventBroadcast;
import com.qh360.payUtil.BridgeCode;
import com.qh360.payUtil.Constants;
import com.qh360.payUtil.QihooPayInfo;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360SDK的支付相关
 * 
 */
public class Qh360PayFunction implements FREFunction {
	private String TAG = "Qh360Pay";

	private String productId;
	private String productName;
	private String orderId;
	private String moneyAmount;
	
	private String appUserID;
	private String appUserName;
	
	/**
	 * This is the same context that call stores in AneEventBroadcast.freContext; getQihooPayInfo
	 * and doSdkPay read the activity from it.
	 */
	private FREContext _context;
	/**
	 * PAY_TYPE_VAL and PAY_TYPE_DES are parallel arrays: the code at index i is what the SDK
	 * receives for the label at index i, so ticking the second label adds "360bi". Both arrays
	 * must keep the same order and length.
	 */
	private static final String[] PAY_TYPE_VAL = new String[] {
                "zfb", 
                "360bi", 
                "JCARD", 
                "MOBILE_CARD", 
                "BANK_QUICKPAY"
            };
	
	private static final String[] PAY_TYPE_DES = new String[] {
                "支付宝", 
                "360币卡", 
                "骏网卡", 
                "充值卡", 
                "快捷支付" 
            };
	/**
	 * Holds the chosen pay type codes in the order they were ticked, with no duplicates.
	 */
	private List<String> mPayTypeList = new ArrayList<String>();
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		AneEventBroadcast.freContext = context;
		_context = context;
		
		try {
			// The arguments, by position, are: 0 landscape flag, 1 product id, 2 product name, 3
			// order id, 4 amount as a string, 5 app user id, 6 app user name. A missing or wrongly
			// typed argument throws, and the catch sends the message as an event before the SDK is
			// called.
			final boolean isLandScape = args[0].getAsBool();
			
			//商品
			this.productId = args[1].getAsString();
			this.productName = args[2].getAsString();
			
			//交易
			this.orderId = args[3].getAsString();
			this.moneyAmount = args[4].getAsString();
			
			//用户
			this.appUserID = args[5].getAsString();
			this.appUserName = args[6].getAsString();
			
			// This needs a completed login, because getQihooPayInfo reads the user id from
			// BridgeCode.mQihooUserInfo, which the login handler sets.
			QihooPayInfo pay = getQihooPayInfo(productId, productName, appUserID, appUserName, orderId, this.moneyAmount);
			Log.d(TAG, "---------pay-------getAppKey:" + pay.getAppKey());
			toSdkPay(pay, isLandScape);
		} catch (Exception e) {
			context.dispatchStatusEventAsync(TAG, "登录传入参数错误：" + e.getMessage());
		}

		return null;
	}
	
	/**
	 * 调用360SDK的支付接口
	 * 
	 * @param isLandScape
	 *            界面是否横屏。true为横屏，false为竖屏。
	 */
	protected void doSdkPay(final boolean isLandScape, final QihooPayInfo pay) {
		// The list is cleared first so that ticks from an earlier dialog don't carry into this
		// payment.
		mPayTypeList.clear();
		/*弹出框，让玩家选择要使用的支付通道*/
        new AlertDialog.Builder(_context.getActivity())
            .setTitle("请定制支付方式")
            .setIcon(android.R.drawable.ic_dialog_info)
            .setMultiChoiceItems(PAY_TYPE_DES, null, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    String payType = PAY_TYPE_VAL[which];
                    // These checks keep the list free of duplicates and make unticking an absent
                    // code do nothing.
                    if (isChecked && !mPayTypeList.contains(payType)) {
                        mPayTypeList.add(payType);
                    } else if (!isChecked && mPayTypeList.contains(payType)) {
                        mPayTypeList.remove(payType);
                    }
                }
            })
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
				public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button starts the payment; the negative button has no
                    // listener and just closes the dialog.
                    toSdkPay(pay, isLandScape);
                }
            })
            .setNegativeButton("取消", null)
            .show();
	}
	
	private void toSdkPay(QihooPayInfo pay, boolean isLandScape) {
		Log.d(TAG, "---------toSdkPay-------");
		// With an empty list, setPayTypes is never called, so the request keeps whatever pay types
		// QihooPayInfo already holds.
		int iLen = mPayTypeList.size();
        if (iLen > 0) {
            pay.setPayTypes(mPayTypeList.toArray(new String[iLen]));
        }
        
        // 根据QihooPayInfo对象和是否横屏参数获取调用360SDK支付接口的Intent。
        Intent intent = this.getPayIntent(pay, isLandScape);
        Log.d(TAG, "---------intent-------"+intent.getType());
        // 请求360SDK执行支付接口。
        Matrix.invokeActivity(AneEventBroadcast.freContext.getActivity(), intent, mPayCallback);
	}

	/**
	 * 获取用于调用360SDK支付接口的Intent
	 * 
	 * @param pay
	 *            调用360SDK支付接口所需要的支付参数。
	 * @param isLandScape
	 *            界面是否以横屏显示。true为横屏显示，false为竖屏显示。
	 * @return 返回用于调用360SDK支付接口的Intent。
	 */
	private Intent getPayIntent(QihooPayInfo pay, boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("ui_background_pictrue", "");
		
		// Only these fields are copied into the bundle; getPayIntent does not copy the app key,
		// private key or exchange rate set in getQihooPayInfo into the intent.
		bundle.putString("access_token", pay.getAccessToken());
		bundle.putString("qihoo_user_id", pay.getQihooUserId());
		bundle.putString("amount", pay.getMoneyAmount());
		bundle.putString("product_name", pay.getProductName());
		bundle.putString("product_id", pay.getProductId());
		bundle.putString("notify_uri", pay.getNotifyUri());
		bundle.putString("app_name", pay.getAppName());
		bundle.putString("app_user_name", pay.getAppUserName());
		bundle.putString("app_user_id", pay.getAppUserId());
		bundle.putString("app_order_id", pay.getAppOrderId());
		bundle.putString("app_ext_1", pay.getAppExt1());
		Intent intent = new Intent(AneEventBroadcast.freContext.getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("function_code", 1025);
		return intent;
	}

	/**
	 * 调用360SDK的支付接口的回调处理
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mPayCallback, data is " + data);
			// A null or empty result sends no event, so ActionScript hears nothing for that
			// payment.
			if (TextUtils.isEmpty(data)) {
				// SDK返回的data为空时不做处理
				return;
			}

			try {
				JSONObject jsonRes = new JSONObject(data);

				// error_code 状态码： 0 支付成功， -1 支付取消， -2 支付失败， 1 支付进行中，可查询订单状态
				int errorCode = jsonRes.optInt("error_code");
				
				//{"pid":"", "productName":"", "orderId":"", "moneyAmount":"", "appUserID":"", "appUserName":"", "error_code":""}
				StringBuffer strOrder = new StringBuffer();
				strOrder.append("{");
				strOrder.append("\"pid\":");
				strOrder.append(JSONObject.quote(productId));
				strOrder.append(",");
				strOrder.append("\"productName\":");
				strOrder.append(JSONObject.quote(productName));
				strOrder.append(",");
				strOrder.append("\"orderId\":");
				strOrder.append(JSONObject.quote(orderId));
				strOrder.append(",");
				strOrder.append("\"moneyAmount\":");
				strOrder.append(JSONObject.quote(moneyAmount));
				strOrder.append(",");
				strOrder.append("\"appUserID\":");
				strOrder.append(JSONObject.quote(appUserID));
				strOrder.append(",");
				strOrder.append("\"appUserName\":");
				strOrder.append(JSONObject.quote(appUserName));
				strOrder.append(",");
				// The code is written as a quoted string, although it was read as an int, e.g.
				// ..."appUserName":"bob","error_code":"-1"} for a cancel.
				strOrder.append("\"error_code\":\"");
				strOrder.append(errorCode);
				strOrder.append("\"}");
				// The event is sent before the switch, so every result that parses reaches
				// ActionScript whatever its code.
				AneEventBroadcast.dispatchEvent(TAG, strOrder.toString());
				
				// Cases 0, -1, -2 and 1 fall through to one branch that only logs error_msg; the
				// default case does nothing.
				switch (errorCode) {
				case 0:
					// 支付成功
				case -1:
					// 支付取消
				case -2:
					// 支付失败
				case 1: 
					// 支付正在进行中，请查询订单支付状态
					String errorMsg = jsonRes.optString("error_msg");
					Log.d(TAG, "mPayCallback, errorMsg is " + errorMsg);
					break;
					
				default:
					break;
				}
			} catch (JSONException e) {
				// A result that is not JSON throws before the event is built, so it is only logged
				// and no event is sent.
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 获取支付所需要的信息
	 * 
	 * @return QihooPayInfo支付所需要的信息对象，包括Qihoo userid， access token等信息，
	 *         请根据实际情况修改。
	 */
	protected QihooPayInfo getQihooPayInfo(String productId, String productName, 
			String appUserID, String appUserName, String orderId, String moneyAmount) {
		String accessToken = BridgeCode.accessToken;
		// Reads the login results shared through BridgeCode; the token and user id come from the
		// latest successful login.
		String qihooUserId = BridgeCode.mQihooUserInfo.getId();
		Log.d(TAG, "---------doSdkPay-------:qihooUserId:"+qihooUserId);
		QihooPayInfo qihooPay = new QihooPayInfo();
        qihooPay.setAccessToken(accessToken);
        qihooPay.setQihooUserId(qihooUserId);
        //appkey 和 priKey
        qihooPay.setAppKey(Matrix.getAppKey(_context.getActivity()));
        qihooPay.setPrivateKey(Matrix.getPrivateKey(_context.getActivity()));

        qihooPay.setMoneyAmount(moneyAmount);
        qihooPay.setExchangeRate(Constants.DEMO_PAY_EXCHANGE_RATE);
        qihooPay.setProductName(productName);
        qihooPay.setProductId(productId);
        
        qihooPay.setAppOrderId(orderId);
        qihooPay.setNotifyUri(Constants.DEMO_APP_SERVER_NOTIFY_URI);
        qihooPay.setAppName("\u95ef\u4f60\u59b9");
        qihooPay.setAppUserName(appUserName);
        qihooPay.setAppUserId(appUserID);
        // The product id is also sent to the SDK as app_ext_1.
        qihooPay.setAppExt1(productId);
        return qihooPay;
	}
}
