/*
 * Hands the AIR host a fresh Qh360Context for every createContext call, whatever the context type;
 * initialize and dispose do nothing.
 */
package com.qh360.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension's initializer, named in extension.xml: the AIR runtime creates it and asks it for
 * the context whose functions ActionScript calls.
 */
public class Qh360Extension implements FREExtension {

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		return new Qh360Context();
	}

	@Override
	public void dispose() {
	}
}
