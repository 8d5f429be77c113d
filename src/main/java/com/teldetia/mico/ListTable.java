package com.teldetia.mico;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Category picker: one row per file in the categories directory, with the category name and a
 * panel holding one check box per sub-category. A box the user toggles is reported to the
 * listener as its "<Category^Sub-category>" key.
 */
public final class ListTable extends BaseTable {
	
	private ItemUpdateListener listener;
	private Vector names = new Vector();
	private Vector panels = new Vector();
	private AbstractTableModel model;
	
	public ListTable(ItemUpdateListener lstnr) {
		listener = lstnr;
		
		model = new AbstractTableModel() {
			
			public final int getRowCount() {
				return names.size();
			}
			
			public final int getColumnCount() {
				return 2;
			}
			
			@Override
			public final String getColumnName(int column) {
				return column == 0 ? "Category" : "Sub-categories";
			}
			
			@Override
			public final Class getColumnClass(int column) {
				return column == 0 ? StringValue.class : JPanel.class;
			}
			
			// Only the panel column is edited; its boxes keep their own state, so nothing is set.
			@Override
			public final boolean isCellEditable(int row, int column) {
				return column == 1;
			}
			
			public final Object getValueAt(int row, int column) {
				return column == 0 ? names.elementAt(row) : panels.elementAt(row);
			}
		};
		setModel(model);
		
		setDefaultRenderer(StringValue.class, new DefaultTableCellRenderer() {
			@Override
			protected final void setValue(Object value) {
				setText(((StringValue) value).getValue());
			}
		});
		setDefaultRenderer(JPanel.class, new TableCellRenderer() {
			public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				((Component) value).setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
				return (Component) value;
			}
		});
		setDefaultEditor(JPanel.class, new CheckBoxCellEditor());
		getColumnModel().getColumn(0).setPreferredWidth(120);
		getColumnModel().getColumn(1).setPreferredWidth(480);
		
		// Categories may have changed on the Categories tab, so the rows are read again each time
		// the picker is shown.
		addAncestorListener(new AncestorListener() {
			public final void ancestorAdded(AncestorEvent event) {
				reload();
			}
			
			public final void ancestorRemoved(AncestorEvent event) {
			}
			
			public final void ancestorMoved(AncestorEvent event) {
			}
		});
	}
	
	/**
	 * Reads the categories and their sub-categories from disk, keeping the boxes that were ticked.
	 */
	public final void reload() {
		String ticked = String.join("", getSelectedItems());
		removeEditor();
		names.clear();
		panels.clear();
		String[] categories = new File(AppConstants.categoriesDir).list();
		if (categories == null) {
			categories = new String[0];
		}
		Arrays.sort(categories);
		for (int i = 0; i < categories.length; i++) {
			JPanel panel = new JPanel(new GridLayout(0, 4));
			String[] subCategories = FileUtil.readLines(AppConstants.categoriesDir + AppConstants.fileSeparator + categories[i]);
			for (int j = 0; j < subCategories.length; j++) {
				final String key = BusyIndicator.buildCategoryKey(categories[i], subCategories[j]);
				final JCheckBox box = new JCheckBox(subCategories[j], ticked.indexOf(key) != -1);
				box.setOpaque(false);
				box.setActionCommand(key);
				// Only a user's click fires this; boxes ticked by setSelectedItems stay silent.
				box.addActionListener(new ActionListener() {
					public final void actionPerformed(ActionEvent event) {
						listener.onItemUpdate(key, box.isSelected(), true);
					}
				});
				panel.add(box);
			}
			names.add(new StringValue(categories[i]));
			panels.add(panel);
		}
		model.fireTableDataChanged();
		for (int i = 0; i < panels.size(); i++) {
			setRowHeight(i, Math.max(getRowHeight(), ((JPanel) panels.elementAt(i)).getPreferredSize().height));
		}
	}
	
	/**
	 * Ticks each box whose key the text holds and clears the others; null clears them all.
	 */
	public final void setSelectedItems(String text) {
		removeEditor();
		Vector boxes = getBoxes();
		for (int i = 0; i < boxes.size(); i++) {
			JCheckBox box = (JCheckBox) boxes.elementAt(i);
			box.setSelected(text != null && text.indexOf(box.getActionCommand()) != -1);
		}
		repaint();
	}
	
	/**
	 * The keys of the ticked boxes, in the order of the rows.
	 */
	public final String[] getSelectedItems() {
		Vector keys = new Vector();
		Vector boxes = getBoxes();
		for (int i = 0; i < boxes.size(); i++) {
			JCheckBox box = (JCheckBox) boxes.elementAt(i);
			if (box.isSelected()) {
				keys.add(box.getActionCommand());
			}
		}
		return (String[]) keys.toArray(new String[0]);
	}
	
	/**
	 * Every sub-category box, row by row.
	 */
	private Vector getBoxes() {
		Vector boxes = new Vector();
		for (int i = 0; i < panels.size(); i++) {
			boxes.addAll(Arrays.asList(((JPanel) panels.elementAt(i)).getComponents()));
		}
		return boxes;
	}
	
}
