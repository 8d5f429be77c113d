/*
 * No-argument, no-result hook; implementers put the action to run in perform.
 */
package com.teldetia.mico;

public interface Callback {
	
	public  void perform();
	
}
