/*
 * Table cell editor that edits with the cell value itself: the value must be a JPanel, which is
 * given the table's selection colours and becomes the editor component, and a single click starts
 * editing.
 */
package com.teldetia.mico;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;

final class CheckBoxCellEditor extends DefaultCellEditor {
	
	public CheckBoxCellEditor() {
		super(new JCheckBox());
		
		setClickCountToStart(1);
	}
	
	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Color fc = table.getSelectionForeground();
		Color bc = table.getSelectionBackground();
		((Component) value).setBackground(bc);
		((Component) value).setForeground(fc);
		editorComponent = (JPanel) value;
		return (Component) value;
	}
	
}
