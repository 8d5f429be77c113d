package com.teldetia.mico;

/**
 * Holds one Long; the ListTable argument is accepted but never stored.
 */
final class LongValue {
	
	private Long value;
	
	public LongValue(ListTable list, Long val) {
		value = val;
	}
	
	public final Long getValue() {
		return value;
	}
	
}
