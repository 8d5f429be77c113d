/*
 * Receives the file to show and its rotation; a null filename means nothing is selected.
 */
package com.teldetia.mico;

public interface SelectionListener {
	
	public  void select(String filename, int rotation);
	
}
