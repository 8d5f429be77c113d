package com.teldetia.mico;

/**
 * Switches that change what the program offers.
 */
final class FeatureFlags {
	
	/**
	 * Category editing is always on.
	 */
	static boolean isEditable() {
		return true;
	}
	
}
