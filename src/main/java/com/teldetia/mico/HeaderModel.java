package com.teldetia.mico;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Stands between a table and its model. Every call and every change passes through unchanged, so
 * a row here is the same row in the model.
 */
public final class HeaderModel extends AbstractTableModel {
	
	private AbstractTableModel model;
	
	public HeaderModel(AbstractTableModel mdl) {
		model = mdl;
		model.addTableModelListener(new TableModelListener() {
			public final void tableChanged(TableModelEvent event) {
				fireTableChanged(new TableModelEvent(HeaderModel.this, event.getFirstRow(), event.getLastRow(), event.getColumn(), event.getType()));
			}
		});
	}
	
	/**
	 * The header needs nothing from this model, since the rows are never sorted.
	 */
	public final void setTableHeader(JTableHeader header) {
	}
	
	public final int getRowCount() {
		return model.getRowCount();
	}
	
	public final int getColumnCount() {
		return model.getColumnCount();
	}
	
	@Override
	public final String getColumnName(int column) {
		return model.getColumnName(column);
	}
	
	@Override
	public final Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}
	
	@Override
	public final boolean isCellEditable(int row, int column) {
		return model.isCellEditable(row, column);
	}
	
	public final Object getValueAt(int row, int column) {
		return model.getValueAt(row, column);
	}
	
	@Override
	public final void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, row, column);
	}
	
}
