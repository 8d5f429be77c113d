package com.teldetia.mico;

/**
 * Holds one string; the ListTable argument is accepted but never stored.
 */
final class StringValue {
	
	private String value;
	
	public StringValue(ListTable list, String val) {
		value = val;
	}
	
	public final String getValue() {
		return value;
	}
	
}
