package com.teldetia.mico;

/**
 * Placeholder: the decoder of the marker's hidden positions is not part of this source. It
 * decodes nothing and gives an empty string.
 */
final class ConfigReader {
	
	static String decode(int[] codes) {
		return "";
	}
	
}
