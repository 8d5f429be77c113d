package com.teldetia.mico;

/**
 * EntryIndex calls this when a path is queued and again after the queue is flushed.
 */
public interface CompletionListener {
	
	public  void onPendingChanged();
	
}
