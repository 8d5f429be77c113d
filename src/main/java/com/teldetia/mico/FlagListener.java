package com.teldetia.mico;

/**
 * Receives the new value each time the observed flag changes.
 */
public interface FlagListener {
	
	public  void changed(boolean newVal);
	
	public default boolean isChanged() {
		return false;
	}
	
}
