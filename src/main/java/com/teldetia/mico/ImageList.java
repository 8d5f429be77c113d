package com.teldetia.mico;

import javax.swing.table.AbstractTableModel;

/**
 * The pictures a search found: column 0 the absolute path, column 1 the time it was modified. The
 * entries are taken when the rows are set, so later changes to EntryIndex row numbers do not move
 * them.
 */
public final class ImageList extends AbstractTableModel {
	
	private ImageEntry[] entries = new ImageEntry[0];
	
	/**
	 * Takes EntryIndex row numbers, such as those findMatching returns.
	 */
	public final void setRows(int[] rows) {
		ImageEntry[] found = new ImageEntry[rows.length];
		for (int i = 0; i < rows.length; i++) {
			found[i] = EntryIndex.getInstance().getEntry(rows[i]);
		}
		entries = found;
		fireTableDataChanged();
	}
	
	public final int getRowCount() {
		return entries.length;
	}
	
	public final int getColumnCount() {
		return 2;
	}
	
	@Override
	public final String getColumnName(int column) {
		return column == 0 ? "File" : "Modified";
	}
	
	@Override
	public final Class getColumnClass(int column) {
		return column == 0 ? String.class : Long.class;
	}
	
	public final String getFilename(int row) {
		return entries[row].getAbsolutePath();
	}
	
	public final Object getValueAt(int row, int column) {
		return column == 0 ? (Object) getFilename(row) : entries[row].getLastModified();
	}
	
}
