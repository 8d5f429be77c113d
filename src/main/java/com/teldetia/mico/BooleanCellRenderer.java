/*
 * Shows a BooleanHolder table cell as a centred "Yes" or "No" label. One label is reused for every
 * cell, so each call resets the font, text and colours before returning itself, using the table's
 * selection colours for selected rows.
 */
package com.teldetia.mico;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public final class BooleanCellRenderer extends JLabel implements TableCellRenderer {

    public BooleanCellRenderer() {
        super("");
        // The label must be opaque for setBackground to fill the cell.
        setOpaque(true);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public final Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, boolean hasFocus, int iRow, int iColumn) {
        // Set the Font
        this.setFont(AppConstants.tableFont);

        // On a null value nothing is reset, so the returned label keeps the text and colours of
        // the cell drawn before it.
        if (obj != null) {
            BooleanHolder holder = (BooleanHolder) obj;

            // Render the 'yes' or 'no' for Boolean options on the GUI
            this.setText(holder.getValue().booleanValue() ? "Yes" : "No");

            Color background = Color.WHITE;
            Color foreground = Color.BLACK;

            if (isSelected) {
                background = jtable.getSelectionBackground();
                foreground = jtable.getSelectionForeground();
            }
            setBackground(background);
            setForeground(foreground);
        }
        return this;
    }
}
