/*
 * Single-selection table of images that reports the chosen file to a SelectionListener and a
 * BooleanCallback. The given model is wrapped in a HeaderModel before columns are sized, Long
 * (date) and BooleanHolder cells get their own renderers, and setSuppressEvents lets callers mute
 * selection handling entirely.
 */
package com.teldetia.mico;

import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class ImageTable extends BaseTable {
	
	private SelectionListener listener;
	private BooleanCallback callback;
	private boolean suppressEvents;

	public ImageTable(SelectionListener listener, BooleanCallback callback, AbstractTableModel model) {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		this.listener = listener;
		this.callback = callback;
		
		HeaderModel headerModel = new HeaderModel(model);
		
		setModel(headerModel);
		configureColumns();
		headerModel.setTableHeader(getTableHeader());
		
		setDefaultRenderer(Long.class, new DateCellRenderer());
		setDefaultRenderer(BooleanHolder.class, new BooleanCellRenderer());
	}
	
	public final void installPopup(JPopupMenu menu) {
		attachPopupMenu(this, menu, true);
	}
	
	/**
	 * Column 0 gets 50, columns 1 to 3 get 125, and any later column gets 0.
	 */
	private void configureColumns() {
		TableColumnModel cModel = getColumnModel();
		int cCount = cModel.getColumnCount();
		
		for (int i = 0; i < cCount; i++) {
			TableColumn column = cModel.getColumn(i);
			
			int width = 0;
			
			if (i == 0) {
				width = 50;
			}
			else if (i == 1 || i == 2 || i == 3) {
				width = 125;
			}
			
			column.setPreferredWidth(width);
		}
	}
	
	public final void setSuppressEvents(boolean suppress) {
		suppressEvents = suppress;
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent event) {
		if (!suppressEvents) {
			if (event != null) {
				super.valueChanged(event);
			}
		
			int row = getSelectedRow();
			// Rotation comes from EntryIndex by row number, not by filename as in SearchTable.
			int rotation = row == -1 ? -1 : EntryIndex.getInstance().getRotation(row);
			
			// A null event skips the adjusting check; otherwise only a settled selection notifies,
			// with the path built from column 1, the separator and column 2.
			if (row != -1 && (event == null || !event.getValueIsAdjusting())) {
				String folder = (String) getModel().getValueAt(row, 1);
				String name = (String) getModel().getValueAt(row, 2);
				String filename = folder + AppConstants.fileSeparator + name;
				
				listener.select(filename, rotation);
				
				callback.accept(Boolean.TRUE);
			}
			else {
				listener.select(null, rotation);
				
				callback.accept(null);
			}
		}
	}
	
}
