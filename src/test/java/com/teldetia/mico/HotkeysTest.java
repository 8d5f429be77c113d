/*
 * Covers hotkeys kept in database/hotkeys as Scope^Key^pairs lines. Ctrl with a function key
 * stores the current pairs under that key, and the key alone applies them: in the Categorize tab
 * to the selected picture, and in the Search tab to the picker before a new search runs. The last
 * test drives CategoryStore directly, apart from any window.
 */
package com.teldetia.mico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class HotkeysTest extends MicoTestSupport {

    @Test
    void storeAndApplyCategoriesInTheCategorizeTab() throws Exception {
        String red = picture("red.jpg", Color.RED);
        String blue = picture("blue.jpg", Color.BLUE);
        write("database/categorized_pictures", red + "^0^<Animals^Dogs><Trips^Beach>", blue + "^0^");
        write("database/categories/Animals", "Dogs");
        write("database/categories/Trips", "Beach");
        MainFrame frame = start();
        Component categorize = tab(frame, "Categorize");
        ImageTable catalog = on(() -> find(categorize, ImageTable.class));
        JButton f2 = on(() -> button(categorize, JButton.class, "F2"));
        // The F2 button stays disabled while nothing is stored under F2.
        assertFalse(on(() -> f2.isEnabled()));

        run(() -> catalog.setRowSelectionInterval(0, 0));
        // Ctrl+F2 with red selected stores red's two pairs under the Categorize scope.
        key(catalog, KeyEvent.VK_F2, InputEvent.CTRL_DOWN_MASK);
        assertEquals(lines("Categorize^F2^<Animals^Dogs><Trips^Beach>"), read("database/hotkeys"));
        assertTrue(on(() -> f2.isEnabled()));
        // The tooltip lists the stored pairs as an HTML table, one row per pair.
        assertTrue(on(() -> f2.getToolTipText()).contains("<TD>Animals</TD><TD>Dogs</TD>"));

        run(() -> catalog.setRowSelectionInterval(1, 1));
        // F2 alone copies the stored pairs onto blue, which had none.
        key(catalog, KeyEvent.VK_F2, 0);
        assertEquals(blue + "^0^<Animals^Dogs><Trips^Beach>", read("database/categorized_pictures").get(1));
        assertEquals("Yes <Animals^Dogs><Trips^Beach>", on(() -> CategorizeTest.row(catalog, 1)));
        assertEquals(lines("<Animals^Dogs>", "<Trips^Beach>"), on(() -> lines(find(categorize, ListTable.class).getSelectedItems())));
    }

    @Test
    void storeAndRunASearchInTheSearchTab() throws Exception {
        String red = picture("red.jpg", Color.RED);
        String blue = picture("blue.jpg", Color.BLUE);
        write("database/categorized_pictures", red + "^0^<Animals^Dogs>", blue + "^0^<Animals^Dogs><Trips^Beach>");
        write("database/categories/Animals", "Dogs");
        write("database/categories/Trips", "Beach");
        MainFrame frame = start();
        Component search = tab(frame, "Search");
        ListTable picker = on(() -> find(search, ListTable.class));

        CategorizeTest.tick(picker, "Dogs");
        CategorizeTest.tick(picker, "Beach");
        // Ctrl+F6 stores the ticked pairs under Search. The two ticks after it clear the picker,
        // so the later F6 has to restore them.
        key(picker, KeyEvent.VK_F6, InputEvent.CTRL_DOWN_MASK);
        assertEquals(lines("Search^F6^<Animals^Dogs><Trips^Beach>"), read("database/hotkeys"));
        CategorizeTest.tick(picker, "Dogs");
        CategorizeTest.tick(picker, "Beach");

        // F6 is pressed on the file table, not the picker, so the key has to work wherever the
        // focus is in the window.
        key(frame.fileTable, KeyEvent.VK_F6, 0);

        // Only blue has both pairs, so a count of 1 with the search button enabled again shows the
        // search has finished.
        waitFor(() -> on(() -> "1".equals(frame.countLabel.getText()) && frame.searchButton.isEnabled()));
        assertEquals(blue, on(() -> frame.filterModel.getFilename(0)));
        assertEquals(lines("<Animals^Dogs>", "<Trips^Beach>"), on(() -> lines(picker.getSelectedItems())));
    }

    @Test
    void theStoreKeepsKeysScopesAndPiecesApart() throws Exception {
        // The F2 line holds only a space, which hasValue must treat as no value.
        write("database/hotkeys", "Search^F1^<A^B><C^D>", "Search^F2^ ", "Other^F3^<E^F>");
        CategoryStore store = CategoryStore.getInstance();

        assertEquals("<A^B><C^D>", store.get(CategoryStore.SEARCH, "F1"));
        assertFalse(store.hasValue(CategoryStore.SEARCH, "F2"));
        // Keys are kept per scope, so F1 stored under Search is absent under Categorize.
        assertNull(store.get(CategoryStore.CATEGORIZE, "F1"));
        assertEquals("<HTML><TABLE><TR><TH>Category</TH><TH>Sub-category</TH></TR><TR><TD>A</TD><TD>B</TD></TR>"
            + "<TR><TD>C</TD><TD>D</TD></TR></TABLE></HTML>", store.getCategoryHtml(CategoryStore.SEARCH, "F1"));

        // put takes the "Ctrl F4" text and returns the bare key "F4". For the unknown scope
        // "Other" it returns "", and the file written afterwards has no Other lines at all.
        assertEquals("F4", store.put(CategoryStore.CATEGORIZE, "Ctrl F4", "<G^H>"));
        assertEquals("", store.put("Other", "Ctrl F5", "<I^J>"));
        assertEquals(lines("Categorize^F4^<G^H>", "Search^F1^<A^B><C^D>", "Search^F2^ "), read("database/hotkeys").stream().sorted().toList());
    }

    /**
     * Presses the key on the component, as when it has the focus.
     */
    static void key(JComponent component, int code, int modifiers) throws Exception {
        run(() -> component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code,
            KeyEvent.CHAR_UNDEFINED)));
    }
}
