/*
 * Lazily created background thread that reports heap usage to registered MemoryListener objects
 * every five seconds. Its constructor starts the thread, so the first getInstance call begins
 * polling. Listeners added later are notified from the next cycle, on this thread rather than the
 * Swing event thread.
 */
package com.teldetia.mico;

import java.util.Vector;

final class MemoryMonitor extends Thread {
	
	private static final Object lock = new Object();
	private static MemoryMonitor instance = null;
	
	private Vector listeners = new Vector();
	
	public static final MemoryMonitor getInstance() {
		
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new MemoryMonitor();
				}
			}
		}
		return instance;
	}

	private MemoryMonitor() {
		super();
		start();
	}
	
	public final void addListener(MemoryListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	
	@Override
	public final void run() {
		for (;;) {

			// Example: 200 MB committed, 50 MB free and a 1000 MB max give 150 MB in use and
			// (150/1000)*100 = 15 after truncation. The percentage is of the maximum heap, not of
			// the committed heap.
			long f = Runtime.getRuntime().freeMemory();
			long m = Runtime.getRuntime().maxMemory();
			long tot = Runtime.getRuntime().totalMemory();
			// Passed to listeners as the heap in use (committed minus free), max, and a whole percentage.
			int prc = (int)(((float)(tot - f) / (float)m) * 100);

			synchronized (listeners) {
				for (int i = 0; i < listeners.size(); i++) {
					((MemoryListener)listeners.get(i)).memoryUpdated(tot - f, m, prc);
				}
			}

			try {
				//SUPPRESS CHECKSTYLE MagicNumber
				Thread.sleep(5000L);
			} catch (Exception ex) {
				//SUPPRESS CHECKSTYLE EmptyBlock
			}
		}
	}
}
