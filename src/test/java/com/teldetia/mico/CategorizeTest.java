/*
 * Drives the Categorize tab: adding a folder through the file chooser, ticking sub-category boxes
 * in the picker for the selected picture, and the catalog's right-click popup actions. After each
 * step it checks the database/categorized_pictures lines, each of the form path^rotation^ followed
 * by <Category^Sub-category> pairs, and the catalog rows as rendered by row().
 */
package com.teldetia.mico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CategorizeTest extends MicoTestSupport {

    @Test
    void addAFolderOfPictures() throws Exception {
        String red = picture("red.jpg", Color.RED);
        String blue = picture("more/blue.png", Color.BLUE);
        // The text file must not be taken in, while blue.png in a subfolder must be.
        write(pictures + "/notes.txt", "not a picture");
        MainFrame frame = start();
        Component categorize = tab(frame, "Categorize");
        ImageTable catalog = on(() -> find(categorize, ImageTable.class));

        // The same folder is added twice, and the count stays at two, so pictures already listed
        // are not added again.
        for (int i = 0; i < 2; i++) {
            // The chooser is modal, so the click is queued and the chooser is answered from this
            // thread.
            SwingUtilities.invokeLater(() -> button(categorize, JButton.class, "Add folder...").doClick());
            chooseFolder(pictures);
            waitFor(() -> read("database/categorized_pictures").size() == 2);
        }

        // The order of the added lines is not fixed, so they are compared sorted.
        assertEquals(lines(blue + "^0^", red + "^0^"), read("database/categorized_pictures").stream().sorted().toList());
        waitFor(() -> on(() -> catalog.getRowCount() == 2));
    }

    @Test
    void categorizeThroughThePickerAndThePopup() throws Exception {
        String red = picture("red.jpg", Color.RED);
        String blue = picture("blue.jpg", Color.BLUE);
        String green = picture("green.jpg", Color.GREEN);
        // Catalog rows follow this order: red at 0, blue at 1, green at 2.
        write("database/categorized_pictures", red + "^0^", blue + "^0^<Trips^Beach>", green + "^0^<Trips^Beach>");
        write("database/categories/Animals", "Cats", "Dogs");
        write("database/categories/Trips", "Beach");
        MainFrame frame = start();
        Component categorize = tab(frame, "Categorize");
        ImageTable catalog = on(() -> find(categorize, ImageTable.class));
        ListTable picker = on(() -> find(categorize, ListTable.class));

        run(() -> catalog.setRowSelectionInterval(0, 0));
        tick(picker, "Dogs");
        tick(picker, "Cats");
        // Ticked pairs are appended in click order, Dogs then Cats.
        assertEquals("Yes <Animals^Dogs><Animals^Cats>", on(() -> row(catalog, 0)));
        tick(picker, "Dogs");
        // Unticking Dogs removes only that pair, and the file is already rewritten when the click
        // returns.
        assertEquals(red + "^0^<Animals^Cats>", read("database/categorized_pictures").get(0));
        tick(picker, "Cats");
        // With no pair left the flag reads No and column 4 holds null; the next tick restores Cats
        // for the popup steps.
        assertEquals("No null", on(() -> row(catalog, 0)));
        tick(picker, "Cats");

        popup(catalog, 0, "Rotate right");
        // Rotation is kept in degrees: right adds 90, giving 90. The two lefts then give 0 and
        // then 270, since the value wraps below zero.
        assertEquals(red + "^90^<Animals^Cats>", read("database/categorized_pictures").get(0));
        popup(catalog, 0, "Rotate left");
        popup(catalog, 0, "Rotate left");
        assertEquals(red + "^270^<Animals^Cats>", read("database/categorized_pictures").get(0));
        popup(catalog, 1, "Clear categories");
        // Clearing row 1 (blue) leaves it uncategorized, while rows 0 and 2 keep their pairs.
        assertEquals(lines("Yes <Animals^Cats>", "No null", "Yes <Trips^Beach>"), on(() -> lines(row(catalog, 0), row(catalog, 1), row(catalog, 2))));
        // Removing green and then the uncategorized blue leaves only red.
        popup(catalog, 2, "Remove picture");
        popup(catalog, 0, "Remove uncategorized pictures");

        assertEquals(lines(red + "^270^<Animals^Cats>"), read("database/categorized_pictures"));
        assertEquals(1, on(() -> catalog.getRowCount()));
    }

    @Test
    void withNoPictureSelectedThePickerTakesNoTicks() throws Exception {
        String red = picture("red.jpg", Color.RED);
        write("database/categorized_pictures", red + "^0^<Animals^Dogs>");
        write("database/categories/Animals", "Dogs");
        MainFrame frame = start();
        Component categorize = tab(frame, "Categorize");
        ImageTable catalog = on(() -> find(categorize, ImageTable.class));
        ListTable picker = on(() -> find(categorize, ListTable.class));

        run(() -> catalog.setRowSelectionInterval(0, 0));
        // Selecting a picture ticks its pairs in the picker.
        assertEquals(lines("<Animals^Dogs>"), on(() -> lines(picker.getSelectedItems())));
        run(() -> catalog.clearSelection());

        // With no picture selected the picker is disabled and shows no ticks.
        assertFalse(on(() -> picker.isEnabled()));
        assertEquals(lines(), on(() -> lines(picker.getSelectedItems())));
    }

    static String row(ImageTable catalog, int row) {
        // Column 0 holds a BooleanHolder that says whether the picture has pairs, and column 4
        // holds the pair text.
        return (((BooleanHolder) catalog.getValueAt(row, 0)).getValue() ? "Yes " : "No ") + catalog.getValueAt(row, 4);
    }

    /**
     * Clicks the sub-category's box in the picker.
     */
    static void tick(ListTable picker, String subCategory) throws Exception {
        run(() -> {
            JCheckBox box = null;
            // Column 1 of each picker row holds a component with that row's boxes. The loop stops
            // at the first row with a box for the name; if no row has one, box stays null and
            // doClick throws.
            for (int i = 0; box == null && i < picker.getRowCount(); i++) {
                box = button((Component) picker.getValueAt(i, 1), JCheckBox.class, subCategory);
            }
            box.doClick();
        });
    }

    /**
     * Opens the catalog's popup over the row, the way a right click does, and picks the item.
     */
    static void popup(ImageTable catalog, int row, String item) throws Exception {
        run(() -> {
            Rectangle cell = catalog.getCellRect(row, 1, true);
            // The press is sent as a popup trigger with button 3, 5 pixels inside the row's column
            // 1 cell.
            catalog.dispatchEvent(new MouseEvent(catalog, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
        });
        // The popup shows after the press is handled and may sit in its own window, so every
        // window is searched until the item is showing.
        JMenuItem menuItem = waitFor(() -> on(() -> {
            for (Window window : Window.getWindows()) {
                JMenuItem found = find(window, JMenuItem.class, m -> item.equals(m.getText()) && m.isShowing());
                if (found != null) {
                    return found;
                }
            }
            return null;
        }));
        run(() -> menuItem.doClick());
    }
}
