/*
 * Stand-in for the AIR runtime's com.adobe.fre API: one native function that ActionScript calls
 * by name.
 */
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
