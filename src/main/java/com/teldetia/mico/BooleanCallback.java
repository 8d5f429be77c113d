/*
 * Receives a Boolean; ImageTable passes TRUE on a settled selection and null otherwise.
 */
package com.teldetia.mico;

public interface BooleanCallback {
	
	public  void accept(Boolean b);
	
}
