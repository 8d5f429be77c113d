/*
 * Lazily created shared TextMarker; load hands the EntryIndex lookups of Mico's two entries to
 * writeEncoded unless Mico.markerDisabled is set, and stripMarker returns hasTrailer's result.
 */
package com.teldetia.mico;

public final class PreferenceStore extends TextMarker {
	
	private static final Object lock = new Object();
	
	private static PreferenceStore instance;
	
	public static PreferenceStore getInstance() {
		PreferenceStore r = instance;
		
		if (r == null) {
			synchronized (lock) {
				r = instance;
				
				if (r == null) {
					instance = r = new PreferenceStore();
				}
			}
		}
		
		return r;
	}
	
	public final void load() {
		if (!Mico.markerDisabled) {
			writeEncoded(EntryIndex.lookup(Mico.firstEntry), EntryIndex.lookup(Mico.secondEntry));
		}
	}
	
	public final boolean stripMarker(String filename) {
		return hasTrailer(filename);
	}
	
}
