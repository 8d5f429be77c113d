/*
 * Checks what starting the main window does with the database folder. The catalog file is loaded
 * into the Categorize table and rewritten in full form, the categories and thumbnails folders are
 * present, and the status line reports memory.
 */
package com.teldetia.mico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class StartTest extends MicoTestSupport {

    @Test
    void theWindowOpensWithTheCatalogLoadedFromDatabase() throws Exception {
        String red = picture("red.jpg", Color.RED);
        String blue = picture("holiday/blue.png", Color.BLUE);
        // Red is in Animals^Dogs, and blue, in a subfolder, has no categories.
        write("database/categorized_pictures", red + "^0^<Animals^Dogs>", blue + "^90^");

        MainFrame frame = start();

        assertEquals("MICO", frame.getTitle());
        assertTrue(new File("database/categories").isDirectory());
        assertTrue(new File("database/thumbnails").isDirectory());
        ImageTable catalog = find(tab(frame, "Categorize"), ImageTable.class);
        // Each row joins the yes/no column, the folder, the file name and the categories. Blue's
        // folder keeps the holiday subfolder, and its categories are empty.
        assertEquals(lines("Yes|" + pictures + "|red.jpg|<Animals^Dogs>", "No|" + pictures + File.separator + "holiday|blue.png|"),
            on(() -> lines(row(catalog, 0), row(catalog, 1))));
        assertEquals(2, on(() -> catalog.getRowCount()));
    }

    @Test
    void aLineWithOnlyAPathIsLoadedWithRotationZeroAndRewritten() throws Exception {
        String red = picture("red.jpg", Color.RED);
        write("database/categorized_pictures", red);

        start();

        // The bare path gains ^0^ and an empty category list when the catalog is written back.
        assertEquals(lines(red + "^0^"), read("database/categorized_pictures"));
    }

    @Test
    void theStatusLineShowsTheHeapInUseWithinTheCommittedHeap() throws Exception {
        MainFrame frame = start();

        String text = waitFor(() -> on(() -> {
            JLabel label = find(frame, JLabel.class, l -> l.getText().startsWith("Memory: "));
            return label == null ? null : label.getText();
        }));

        long used = Long.parseLong(text.split(" ")[1]);
        // The label's second word is the heap in use. Shifting the total by 20 turns bytes into
        // mebibytes to match, so 268435456 bytes gives 256.
        assertTrue(used <= Runtime.getRuntime().totalMemory() >> 20, text);
    }

    static String row(JTable table, int row) {
        // Column 0 holds a BooleanHolder shown as Yes or No, and column 3 is left out.
        return (((BooleanHolder) table.getValueAt(row, 0)).getValue() ? "Yes|" : "No|") + table.getValueAt(row, 1) + "|"
            + table.getValueAt(row, 2) + "|" + table.getValueAt(row, 4);
    }
}
