package com.teldetia.mico;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * Borders, name fields and layout helpers shared by the panels and dialogs.
 */
final class Borders {
	
	/**
	 * A field whose text is checked against AppConstants.identifierPattern each time it is
	 * committed (Enter, or leaving the field); the listener is told whether it matches.
	 */
	static JFormattedTextField createCategoryNameField(FlagListener listener) {
		return createNameField(listener, AppConstants.identifierPattern);
	}
	
	/**
	 * The same as createCategoryNameField, checked against AppConstants.namePattern.
	 */
	static JFormattedTextField createSubCategoryNameField(FlagListener listener) {
		return createNameField(listener, AppConstants.namePattern);
	}
	
	private static JFormattedTextField createNameField(FlagListener listener, String pattern) {
		return new JFormattedTextField(new RegexFormatter(listener, pattern));
	}
	
	/**
	 * Gives every label the width and height of the largest one, so the values beside them line
	 * up in one column.
	 */
	static void alignLabels(JLabel[] labels) {
		int mw = 0;
		int mh = 0;
		for (int i = 0; i < labels.length; i++) {
			JLabel m = labels[i];
			int w = (int) m.getPreferredSize().getWidth();
			if (w > mw)
				mw = w;
			int h = (int) m.getPreferredSize().getHeight();
			if (h > mh)
				mh = h;
		}
		
		Dimension size = new Dimension(mw, mh);
		for (int i = 0; i < labels.length; i++) {
			JLabel m = labels[i];
			m.setSize(size);
			m.setMinimumSize(size);
			m.setMaximumSize(size);
			m.setPreferredSize(size);
		}
	}
	
	/**
	 * Lays the component out again and repaints it.
	 */
	static void refresh(Component component) {
		component.revalidate();
		component.repaint();
	}
	
	static Border emptyBorder(int top, int left, int bottom, int right) {
		return BorderFactory.createEmptyBorder(top, left, bottom, right);
	}
	
	/**
	 * An empty border of the same width on every side.
	 */
	static Border createBorder(int width) {
		return emptyBorder(width, width, width, width);
	}
	
	static Border defaultBorder() {
		return createBorder(10);
	}
	
}
