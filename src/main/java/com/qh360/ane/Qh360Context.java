/*
 * Registers the calls that ActionScript can make through this extension context. getFunctions
 * builds a map from each string constant to a new handler instance, so the ActionScript side must
 * use exactly these names. The handlers take no state from this class; each stores the context it
 * is called with in AneEventBroadcast.freContext, which later SDK callbacks use to send status
 * events back. dispose does nothing, so nothing is released here when the context ends.
 */
package com.qh360.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.qh360.ane.func.Qh360DestroyFunction;
import com.qh360.ane.func.Qh360ExitGameFunction;
import com.qh360.ane.func.Qh360Init;
import com.qh360.ane.func.Qh360LoginFunction;
import com.qh360.ane.func.Qh360PayFunction;
import com.qh360.ane.func.Qh360SdkShareFunction;
import com.qh360.ane.func.UploadScoreFunction;
import com.qh360.ane.func.count.QHStatDoFunction;

import java.util.HashMap;
import java.util.Map;

public class Qh360Context extends FREContext {
	
	public static final String QH360_FUNCTION_INIT = "qh360_function_init";
	public static final String QH360_FUNCTION_LOGIN = "qh360_function_login";
	public static final String QH360_SDK_SHARE = "qh360_sdk_share";
	
	public static final String QH360_FUNCTION_PAY = "qh360_function_pay";
	public static final String QH360_FUNCTION_UPLOADSCORE = "qh360_function_uploadscore";
	public static final String QH360_FUNCTION_EXIT = "qh360_function_exit";
	public static final String QH360_FUNCTION_DESTROY = "qh360_function_destroy";
	
	public static final String QH360_FUNCTION_QHSTATDO = "qh360_function_qhstatdo";
	
	@Override
	public void dispose() {
	}
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		// Each call builds a new map and new handler objects, so fields such as the pay handler's
		// order data belong to the instance in the map that was returned.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put(QH360_FUNCTION_INIT, new Qh360Init());
		functions.put(QH360_FUNCTION_LOGIN, new Qh360LoginFunction());
		functions.put(QH360_SDK_SHARE, new Qh360SdkShareFunction());
		functions.put(QH360_FUNCTION_PAY, new Qh360PayFunction());
		functions.put(QH360_FUNCTION_UPLOADSCORE, new UploadScoreFunction());
		functions.put(QH360_FUNCTION_EXIT, new Qh360ExitGameFunction());
		functions.put(QH360_FUNCTION_DESTROY, new Qh360DestroyFunction());
		functions.put(QH360_FUNCTION_QHSTATDO, new QHStatDoFunction());
		return functions;
	}
}
