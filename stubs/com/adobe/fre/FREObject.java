/*
 * Stand-in for the AIR runtime's com.adobe.fre API: an ActionScript value handed to a native
 * function. Reading it as another type, or reading a missing value, throws as the runtime does.
 */
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public boolean getAsBool() {
		return as(Boolean.class);
	}

	public int getAsInt() {
		return as(Integer.class);
	}

	public String getAsString() {
		return as(String.class);
	}

	private <T> T as(Class<T> type) {
		if (!type.isInstance(value)) {
			// A mismatch throws IllegalStateException here; the AIR runtime throws
			// FRETypeMismatchException.
			throw new IllegalStateException("not a " + type.getSimpleName() + ": " + value);
		}
		return type.cast(value);
	}
}
