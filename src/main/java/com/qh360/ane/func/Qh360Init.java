/*
 * Initialises the SDK's Matrix with the calling activity, and stores the context in
 * AneEventBroadcast.freContext for later status events.
 */
package com.qh360.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.ane.event.AneEventBroadcast;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class Qh360Init implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		AneEventBroadcast.freContext = context;
		Matrix.init(context.getActivity());
		return null;
	}
}
