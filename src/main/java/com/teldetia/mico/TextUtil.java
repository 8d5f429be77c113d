package com.teldetia.mico;

/**
 * Placeholder: the decoder of AppConstants' hidden text tables is not part of this source. It
 * decodes nothing and gives an empty string.
 */
final class TextUtil {
	
	static String decode(int[] table) {
		return "";
	}
	
}
