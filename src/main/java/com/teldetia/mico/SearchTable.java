/*
 * Single-selection table whose column 0 holds file paths; a settled selection sends the path and
 * its rotation to two listeners, first then second, and anything else sends them null with
 * rotation -2.
 */
package com.teldetia.mico;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

 public final class SearchTable extends BaseTable {
	
	private SelectionListener firstListener;
	private SelectionListener secondListener;
	
	public SearchTable(SelectionListener firstListener, SelectionListener secondListener, AbstractTableModel model) {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		this.firstListener = firstListener;
		this.secondListener = secondListener;
		
		HeaderModel headerModel = new HeaderModel(model);
		setModel(headerModel);
		configureColumns();
		headerModel.setTableHeader(getTableHeader());
		
		setDefaultRenderer(Long.class, new DateCellRenderer());
	}
	
	/**
	 * Only column 0 is widened, to 525; other columns keep their default width.
	 */
	private void configureColumns() {
		TableColumnModel cModel = getColumnModel();
		int cCount = cModel.getColumnCount();
		
		for (int i = 0; i < cCount; i++) {
			TableColumn column = cModel.getColumn(i);
			
			int width = -1;
			
			if (i == 0) {
				width = 525;
			}
			
			if (width != -1) {
				column.setPreferredWidth(width);
			}
		}
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent event) {
		if (event != null) {
			super.valueChanged(event);
		}
		
		int row = getSelectedRow();
		
		// Equivalent to row != -1 and (event is null or the selection is settled); a null event
		// lets callers re-send the current selection.
		if ((row != -1 && event == null) || (event != null && !event.getValueIsAdjusting() && row != -1)) {
			String filename = (String) getModel().getValueAt(row, 0);
			// Rotation is found by filename rather than by row.
			int rotation = EntryIndex.getInstance().findRotation(filename);
			
			firstListener.select(filename, rotation);
			secondListener.select(filename, rotation);
		}
		else {
			firstListener.select(null, -2);
			secondListener.select(null, -2);
		}
	}
	
}
