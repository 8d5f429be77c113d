/*
 * Immutable holder: the constructor fixes the Long, which may be null and is returned unchanged.
 */
package com.teldetia.mico;

/**
 * Holds one Long.
 */
final class LongValue {
	
	private Long value;
	
	public LongValue(Long val) {
		value = val;
	}
	
	public final Long getValue() {
		return value;
	}
	
}
