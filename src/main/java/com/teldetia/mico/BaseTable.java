package com.teldetia.mico;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Common base of the program's tables.
 */
public class BaseTable extends JTable {
	
	/**
	 * Shows the menu on the platform's popup trigger over the component. With selectRow set, the
	 * row under the mouse is selected first, so the menu acts on it.
	 */
	protected final void attachPopupMenu(Component component, final JPopupMenu menu, final boolean selectRow) {
		component.addMouseListener(new MouseAdapter() {
			
			@Override
			public final void mousePressed(MouseEvent event) {
				showMenu(event);
			}
			
			@Override
			public final void mouseReleased(MouseEvent event) {
				showMenu(event);
			}
			
			private void showMenu(MouseEvent event) {
				if (event.isPopupTrigger()) {
					int row = rowAtPoint(event.getPoint());
					if (selectRow && row != -1) {
						setRowSelectionInterval(row, row);
					}
					menu.show(event.getComponent(), event.getX(), event.getY());
				}
			}
		});
	}
	
}
