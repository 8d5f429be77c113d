/*
 * Exercises the Categories tab end to end. Each test seeds files under database/, starts the
 * program through start(), drives the tab's fields, sub-category list and action combo box on the
 * event thread, then checks the category files, the categorized_pictures lines and which dialogs
 * are showing. Any step that may open a modal dialog is queued with invokeLater, because
 * invokeAndWait would not return until that dialog closed. The test then finds the dialog with
 * dialog() and answers it, or closes it with closeDialogs().
 */
package com.teldetia.mico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CategoriesTest extends MicoTestSupport {

    @Test
    void createACategoryAddSubCategoriesAndRenameOneInUse() throws Exception {
        String red = picture("red.jpg", Color.RED);
        // The picture already uses <Animals^Dogs> before the category exists, so the rename below
        // has an in-use sub-category whose new name must reach this file.
        write("database/categorized_pictures", red + "^0^<Animals^Dogs>");
        MainFrame frame = start();
        Component categories = tab(frame, "Categories");

        addCategory(categories, "Animals");
        // Each category gets its own CategoryPanel, which only exists after Add, so the panel is
        // looked up here.
        CategoryPanel panel = on(() -> find(categories, CategoryPanel.class));
        assertTrue(new File("database/categories/Animals").isFile());
        addSubCategory(panel, "Dogs");
        addSubCategory(panel, "Cats");
        // The file is expected in sorted order: Cats comes before Dogs even though Dogs was added
        // first.
        assertEquals(lines("Cats", "Dogs"), read("database/categories/Animals"));

        pick(panel, "Dogs", "Rename Sub-category");
        JDialog rename = dialog(d -> "Rename Sub-category".equals(d.getTitle()));
        run(() -> {
            type(find(rename, JFormattedTextField.class), "Hounds");
            button(rename, JButton.class, "OK").doClick();
        });

        // The rename is written after the OK click returns, so the file is polled rather than read
        // once.
        waitFor(() -> read("database/categories/Animals").equals(lines("Cats", "Hounds")));
        assertEquals(lines(red + "^0^<Animals^Hounds>"), read("database/categorized_pictures"));
        // The in-memory index, reset for each test, must carry the new name as well as the file.
        assertEquals("<Animals^Hounds>", EntryIndex.getInstance().getTextAt(0));
    }

    @Test
    void aCategoryNameThePatternRejectsOrThatExistsIsRefused() throws Exception {
        // With no lines this writes an empty file, so Animals exists with no sub-categories.
        write("database/categories/Animals");
        MainFrame frame = start();
        Component categories = tab(frame, "Categories");

        // A name beginning with a digit is expected to be refused with the invalid-entry message.
        SwingUtilities.invokeLater(() -> enterCategory(categories, "9lives"));
        assertTrue(text(dialog(d -> true)).contains("Invalid entry for Category name"));
        closeDialogs();
        // "animals" differs from the existing "Animals" only in case, yet it must count as a
        // duplicate.
        SwingUtilities.invokeLater(() -> enterCategory(categories, "animals"));
        assertTrue(text(dialog(d -> true)).contains("Duplicate category found."));
        closeDialogs();

        // Neither refused name may leave a file or a second panel behind.
        assertEquals(lines("Animals"), lines(new File("database/categories").list()));
        assertEquals(1, on(() -> findAll(categories, CategoryPanel.class, p -> true).size()));
    }

    @Test
    void aSubCategoryInUseAndACategoryWithSubCategoriesAreNotDeleted() throws Exception {
        String red = picture("red.jpg", Color.RED);
        write("database/categorized_pictures", red + "^0^<Animals^Dogs>");
        write("database/categories/Animals", "Cats", "Dogs");
        MainFrame frame = start();
        Component categories = tab(frame, "Categories");
        CategoryPanel panel = on(() -> find(categories, CategoryPanel.class));

        // Dogs is used by the picture, so its delete must be refused with a message rather than a
        // confirmation.
        pick(panel, "Dogs", "Delete Sub-category");
        assertTrue(text(dialog(d -> true)).contains("The Sub-category 'Dogs' is being used and cannot be deleted."));
        closeDialogs();
        // Animals still has sub-categories, so this delete must do nothing: no dialog and no
        // change to the file.
        pick(panel, "Cats", "Delete Category");
        // When no dialog is expected there is nothing to wait for, so a fixed pause gives a
        // wrongly opened dialog time to show before the count.
        Thread.sleep(300);
        assertEquals(0, on(() -> findAll(frame, JDialog.class, d -> d.isShowing()).size()));
        assertEquals(lines("Cats", "Dogs"), read("database/categories/Animals"));

        pick(panel, "Cats", "Delete Sub-category");
        // Cats is unused, so its delete first asks for confirmation; answering Yes removes only
        // that line.
        JDialog confirm = dialog(d -> true);
        run(() -> button(confirm, JButton.class, "Yes").doClick());
        waitFor(() -> read("database/categories/Animals").equals(lines("Dogs")));
    }

    @Test
    void aRenameDialogLeftByItsCloseBoxOrEscapeRenamesNothing() throws Exception {
        write("database/categories/Animals", "Dogs");
        MainFrame frame = start();
        Component categories = tab(frame, "Categories");
        CategoryPanel panel = on(() -> find(categories, CategoryPanel.class));

        pick(panel, "Dogs", "Rename Category");
        // This title is spelled with a lower-case "category", unlike the sub-category dialog, and
        // the predicates match each title exactly.
        JDialog rename = dialog(d -> "Rename category".equals(d.getTitle()));
        run(() -> {
            type(find(rename, JFormattedTextField.class), "Pets");
            // The new name is already committed when the close box event arrives, so only the
            // dialog's way of closing decides whether anything is renamed.
            rename.dispatchEvent(new WindowEvent(rename, WindowEvent.WINDOW_CLOSING));
        });
        pick(panel, "Dogs", "Rename Sub-category");
        JDialog renameSub = dialog(d -> "Rename Sub-category".equals(d.getTitle()));
        run(() -> {
            type(find(renameSub, JFormattedTextField.class), "Hounds");
            // processKeyBindings sends Escape through the option pane's key bindings, as a real
            // key press would.
            SwingUtilities.processKeyBindings(new KeyEvent(find(renameSub, JOptionPane.class), KeyEvent.KEY_PRESSED, 0, 0,
                KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        });

        Thread.sleep(300);
        assertEquals(lines("Animals"), lines(new File("database/categories").list()));
        assertEquals(lines("Dogs"), read("database/categories/Animals"));
        // After each abandoned dialog, the action combo box must be back at no selection, so the
        // same action can be picked again.
        assertEquals(-1, (int) on(() -> find(panel, JComboBox.class).getSelectedIndex()));
    }

    static void addCategory(Component categories, String name) throws Exception {
        // Waits for the Add click, so it is only suitable where no modal dialog follows.
        run(() -> enterCategory(categories, name));
    }

    static void enterCategory(Component categories, String name) {
        // Each CategoryPanel has its own text field, so the category name field is the one outside
        // every panel.
        type(find(categories, JFormattedTextField.class, f -> SwingUtilities.getAncestorOfClass(CategoryPanel.class, f) == null), name);
        button(categories, JButton.class, "Add").doClick();
    }

    /**
     * Types the name into the panel's field and presses Enter.
     */
    static void addSubCategory(CategoryPanel panel, String name) throws Exception {
        run(() -> {
            JFormattedTextField field = find(panel, JFormattedTextField.class);
            type(field, name);
            // postActionEvent fires the field's action listeners, as pressing Enter does.
            field.postActionEvent();
        });
    }

    /**
     * Sets the text and commits it, as leaving the field or pressing Enter does.
     */
    static void type(JFormattedTextField field, String text) {
        field.setText(text);
        try {
            // commitEdit turns the text into the field's value. Text that the formatter rejects
            // fails the test here instead of being ignored.
            field.commitEdit();
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Selects the sub-category and picks the action; the action's dialogs are left showing.
     */
    static void pick(CategoryPanel panel, String subCategory, String action) throws Exception {
        // The selection is made and waited for first, so the action sees the chosen sub-category.
        run(() -> find(panel, JList.class).setSelectedValue(subCategory, false));
        // The action may open a modal dialog, so the combo box change is queued and not waited
        // for.
        SwingUtilities.invokeLater(() -> {
            JComboBox combo = find(panel, JComboBox.class);
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (action.equals(combo.getItemAt(i).toString())) {
                    combo.setSelectedIndex(i);
                }
            }
        });
    }

    static void closeDialogs() throws Exception {
        run(() -> {
            // Disposing a modal dialog lets the event thread return from its show call, so later
            // run or on calls do not hang.
            for (java.awt.Window window : java.awt.Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    window.dispose();
                }
            }
        });
        assertFalse(on(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing())));
    }
}
