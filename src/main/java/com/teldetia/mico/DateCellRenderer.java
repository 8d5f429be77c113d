/*
 * Renders table cells holding a Long millisecond timestamp or a Date as medium-style date-time
 * text in the default locale; selected cells take the table's selection colors.
 */
package com.teldetia.mico;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that shows Long timestamps and Date values as formatted date-time text.
 */
public final class DateCellRenderer extends JLabel implements TableCellRenderer {
    private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    public DateCellRenderer() {
        super("");
        setOpaque(true);
    }

    public final Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int colIndex) {
        setFont(AppConstants.tableFont);
        String formatted = "";
        if (value instanceof Long) {
            final Long v = (Long) value;
            // A Long of -1 shows as empty text, as does any other type or null, since formatted
            // stays empty.
            if (v.longValue() != -1) {
                formatted = dateFormat.format(new Date(v.longValue()));
            }
        } else if (value instanceof Date) {
            final Date d = (Date) value;
            formatted = dateFormat.format(d);
        }
        setText(formatted);
        // White on black is fixed and ignores the table's own colors, so unselected rows never
        // show table striping or background.
        Color bg = Color.white, fg = Color.black;
        if (isSelected) {
            bg = table.getSelectionBackground();
            fg = table.getSelectionForeground();
        }
        setBackground(bg);
        setForeground(fg);
        return this;
    }
}
