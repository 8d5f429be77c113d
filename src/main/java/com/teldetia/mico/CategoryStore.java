/*
 * Keeps two in-memory maps from a shortcut key to a category string, one per scope (Search or
 * Categorize), loaded once from the hotkeys file when the shared instance is first requested. put
 * updates a map and at once rewrites the whole file through save, while get, hasValue and
 * getCategoryHtml only read. With any other scope string no map is touched: get returns an empty
 * string, hasValue false and getCategoryHtml null, though put still rewrites the file.
 */
package com.teldetia.mico;

import java.util.Enumeration;
import java.util.Hashtable;

public final class CategoryStore {
	
	private static final Object lock = new Object();
	
	private static CategoryStore instance;
	
	private Hashtable searchMap = new Hashtable();
	private Hashtable categorizeMap = new Hashtable();
	
	public static String SEARCH = "Search";
	public static String CATEGORIZE = "Categorize";
	
	public static final String[] F_KEYS = new String[]{"F1", "F2", "F3", "F4", "F5",
		"F6", "F7", "F8", "F9", "F10", "F11", "F12"};
	
	private CategoryStore() {
		String[] strings = FileUtil.readLines(AppConstants.hotkeysDir);
		
		for (int i = 0; i < strings.length; i++) {
			String s = strings[i];
			
			// Each line is read as scope^prefix^category; fields past the second are rejoined with
			// ^, so "Search^F2^A^B" stores "A^B" under F2, and lines with any other scope are
			// skipped.
			String[] values = s.split("\\^");
			
			String sc = values[0];
			String p = values[1];
			String c = "";
			
			for (int j = 2; j < values.length; j++) {
				c += values[j] + (j + 1 != values.length ? "^" : "");
			}
			
			if (SEARCH.equals(sc)) {
				searchMap.put(p, c);
			}
			else if (CATEGORIZE.equals(sc)) {
				categorizeMap.put(p, c);
			}
		}
	}
	
	public static CategoryStore getInstance() {
		CategoryStore r = instance;
		
		// The second check inside the lock keeps two first callers from both building the store.
		if (r == null) {
			synchronized (lock) {
				r = instance;
				
				if (r == null) {
					instance = r = new CategoryStore();
				}
			}
		}
		
		return r;
	}
	
	public final String put(String scope, String prefix, String category) {
		Hashtable map = null;
		String retPrefix = "";
		
		if (SEARCH.equals(scope)) {
			map = searchMap;
		}
		else if (CATEGORIZE.equals(scope)) {
			map = categorizeMap;
		}
		
		if (map != null) {
			// A multi-word prefix keeps only its second word, e.g. "Ctrl F3" is stored under and
			// returns F3; a one-word prefix is used whole.
			String[] values = prefix.split(" ");
			
			retPrefix = values.length == 1 ? prefix : values[1];
			
			map.put(retPrefix, category);
		}
		
		// Runs even when the scope matched no map, rewriting the file with unchanged contents.
		save();
		
		return retPrefix;
	}
	
	/**
	 * Writes every entry of both maps, Search lines first, as scope^key^value so the constructor
	 * can read them back; order within a map follows Hashtable enumeration.
	 */
	private void save() {
		int size = searchMap.size() + categorizeMap.size();
		int index = 0;
		
		String[] strings = new String[size];
		
		Enumeration e = searchMap.keys();
		
		while (e.hasMoreElements()) {
			String k = (String) e.nextElement();
			String v = (String) searchMap.get(k);
			
			strings[index] = SEARCH + "^" + k + "^" + v;
			
			index++;
		}
		
		e = categorizeMap.keys();
		
		while (e.hasMoreElements()) {
			String k = (String) e.nextElement();
			String v = (String) categorizeMap.get(k);
			
			strings[index] = CATEGORIZE + "^" + k + "^" + v;
			
			index++;
		}
		
		FileUtil.writeLines(AppConstants.hotkeysDir, strings);
	}
	
	public final String get(String scope, String prefix) {
		Hashtable map = null;
		String r = "";
		
		if (SEARCH.equals(scope)) {
			map = searchMap;
		}
		else if (CATEGORIZE.equals(scope)) {
			map = categorizeMap;
		}
		
		if (map != null) {
			// An absent key gives null, unlike the empty string returned for an unknown scope.
			r = map.containsKey(prefix) ? (String) map.get(prefix) : null;
		}
		
		return r;
	}
	
	/**
	 * The value is cut at each >, and in each piece the text after the first < is split on ^ into
	 * category and sub-category, so "x<Animals^Dogs>y<Plants^Trees" gives rows Animals/Dogs and
	 * Plants/Trees. Pieces without < add no row; null comes back when no rows result or hasValue
	 * is false.
	 */
	public final String getCategoryHtml(String scope, String shortcut) {
		String categoryHtml = null;
		
		if (hasValue(scope, shortcut)) {
			Hashtable map = null;
			String value = null;
			
			if (SEARCH.equals(scope)) {
				map = searchMap;
			}
			else if (CATEGORIZE.equals(scope)) {
				map = categorizeMap;
			}
			
			if (map != null) {
				value = map.containsKey(shortcut) ? (String) map.get(shortcut) : null;
			
				String[] split = value.split("\\>");
				
				StringBuilder builder = new StringBuilder();
				
				for (int i = 0; i < split.length; i++) {
					String s = split[i];
					
					String[] values = s.split("\\<");
					
					if (values.length > 1) {
						String category = values[1];
						
						values = category.split("\\^");
						
						String cat = values[0];
						String subCat = values[1];
						
						builder.append("<TR>").append("<TD>").append(cat).append("</TD>");
						builder.append("<TD>").append(subCat).append("</TD>").append("</TR>");
					}
				}
				
				if (builder.toString().length() > 0) {
					categoryHtml = "<HTML><TABLE><TR><TH>Category</TH><TH>Sub-category</TH></TR>" + builder.toString() + "</TABLE></HTML>";
				}
			}
		}
		
		return categoryHtml;
	}
	
	/**
	 * True only when the key exists and its value still has text after trimming.
	 */
	public final boolean hasValue(String scope, String shortcut) {
		boolean has = false;
		
		Hashtable map = null;
		
		if (SEARCH.equals(scope)) {
			map = searchMap;
		}
		else if (CATEGORIZE.equals(scope)) {
			map = categorizeMap;
		}
		
		if (map != null) {
			has = map.containsKey(shortcut) ? ((String) map.get(shortcut)).trim().length() > 0 : false;
		}
		
		return has;
	}
	
}
