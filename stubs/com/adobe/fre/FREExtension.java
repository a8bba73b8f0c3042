/*
 * Stand-in for the AIR runtime's com.adobe.fre API (a host program that can't be had here):
 * the AIR host creates the extension's initializer, named in extension.xml, through this type.
 */
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
