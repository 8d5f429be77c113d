package com.teldetia.mico;

/**
 * MemoryMonitor passes the heap in use, the maximum heap and the share in use as a percentage.
 */
public interface MemoryListener {
	
	public  void memoryUpdated(long used, long max, int percent);
	
}
