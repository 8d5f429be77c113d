/*
 * Immutable holder: the constructor fixes the string, which may be null and is returned unchanged.
 */
package com.teldetia.mico;

/**
 * Holds one string.
 */
final class StringValue {
	
	private String value;
	
	public StringValue(String val) {
		value = val;
	}
	
	public final String getValue() {
		return value;
	}
	
}
