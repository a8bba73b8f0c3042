/*
 * Stores the calling context in AneEventBroadcast.freContext, passes the context's Activity to
 * Matrix.destroy and returns null to ActionScript.
 */
package com.qh360.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.ane.event.AneEventBroadcast;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class Qh360DestroyFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Releases the SDK. No arguments are read.
		AneEventBroadcast.freContext = context;
		Matrix.destroy(context.getActivity());
		return null;
	}
}
