package com.teldetia.mico;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * Cursor and busy state of the window a component lies in, plus the category key used in every
 * picture's text.
 */
final class BusyIndicator {
	
	/**
	 * Shows the wait cursor while busy and the default one after. Worker threads may call it; the
	 * change is made on the event thread.
	 */
	static void setBusy(final Component component, final boolean busy) {
		Runnable change = new Runnable() {
			public final void run() {
				setCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR, component);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			change.run();
		}
		else {
			SwingUtilities.invokeLater(change);
		}
	}
	
	/**
	 * Sets a predefined cursor, such as Cursor.WAIT_CURSOR or Cursor.DEFAULT_CURSOR, on the
	 * component's window. A component in no window is left alone.
	 */
	static void setCursor(int type, Component component) {
		Component root = SwingUtilities.getRoot(component);
		if (root != null) {
			root.setCursor(Cursor.getPredefinedCursor(type));
		}
	}
	
	static void trace(String category, String subCategory) {
		System.out.println("DBG: category:'" + category + "'  subCategory:'" + subCategory + "'");
	}
	
	/**
	 * "Animals" and "Dogs" give "<Animals^Dogs>".
	 */
	static String buildCategoryKey(String category, String subCategory) {
		return "<" + category + "^" + subCategory + ">";
	}
	
}
