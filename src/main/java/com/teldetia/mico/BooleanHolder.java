package com.teldetia.mico;

/**
 * Holds one Boolean; BooleanCellRenderer shows it as "Yes" or "No".
 */
final class BooleanHolder {
	
	private Boolean value;
	
	public BooleanHolder(Boolean val) {
		value = val;
	}
	
	public final Boolean getValue() {
		return value;
	}
	
}
