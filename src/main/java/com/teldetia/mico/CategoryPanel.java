package com.teldetia.mico;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel displaying a category together with its sub-categories.
 */
public final class CategoryPanel extends JPanel implements FlagListener {
    private String categoryName, categoryPath;
    private JFormattedTextField nameField;
    private JList subCategoryList;

    private ActionChoice
        deleteSubAction = new ActionChoice("Delete Sub-category"),
        deleteAction = new ActionChoice("Delete Category"),
        renameSubAction = new ActionChoice("Rename Sub-category"),
        renameAction = new ActionChoice("Rename Category");
    private JComboBox actionCombo;
    private JButton addButton;

    private SubCategoryListModel listModel;

    private RegexFormatter nameFormatter;

    private JPanel topPanel, centerPanel, bottomPanel;

    /**
     * The order matters: setCategoryName must run before buildListPanel, because the list model's
     * initializer reads categoryPath. updateButtons must run last, because it reads both the list
     * and its model.
     */
    public CategoryPanel(final String name) {
        super(new BorderLayout());
        setCategoryName(name);
        this.topPanel = buildAddPanel();
        this.centerPanel = buildListPanel();
        this.bottomPanel = buildActionPanel();
        this.add(topPanel, BorderLayout.NORTH);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(bottomPanel, BorderLayout.SOUTH);
        updateButtons();
    }

    /**
     * Set the category name and the path of its file, and update the titled border.
     *
     * @param name The name to set, which will represent both the displayed name of this category (via the titled border)
     * as well as the name of the path on disk used to record all sub-categories that belong to this category.
     */
    private void setCategoryName(final String name) {
        this.categoryName = name;
        // The on-disk path is the categories directory joined with the name. For example,
        // directory "cats", separator "/" and name "Food" give "cats/Food".
        this.categoryPath = AppConstants.categoriesDir + AppConstants.fileSeparator + categoryName;
        this.setBorder(BorderFactory.createTitledBorder(categoryName + " " + "Category"));
    }

    /**
     * Build and return the panel that contains the add sub-category UI, including the field with formatting, a horizontal
     * strut and the button itself.
     * @return The add sub-category panel.
     */
    private JPanel buildAddPanel() {
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        nameFormatter = new RegexFormatter(this, AppConstants.namePattern);
        nameField = new JFormattedTextField(nameFormatter);
        nameField.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
                // Enter in the field adds just like the button does, but only while the button is
                // enabled, meaning the formatter last reported a valid name.
                if (addButton.isEnabled() && addButton.isShowing()) {
                    addSubCategory();
                }
            }
        });
        nameField.setColumns(15);
        addButton = new JButton("Add");
        addButton.setToolTipText("Add Sub-category");
        // Stays disabled until the name formatter calls changed(true).
        addButton.setEnabled(false);
        addButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
                addSubCategory();
            }
        });
        final Box box = Box.createHorizontalBox();
        box.add(nameField);
        box.add(Box.createHorizontalStrut(5));
        // When editing is off, an empty label takes the button's place, so there is nothing to
        // click.
        box.add(FeatureFlags.isEditable() ? addButton : new JLabel(""));
        panel.add(box);
        return panel;
    }

    /**
     * Callback used by the name formatter to report whether the entered sub-category name is valid.
     *
     * @param flag Valid or invalid state used to enable or disable the add button
     */
    public final void changed(final boolean flag) {
        addButton.setEnabled(flag);
    }


    /**
     * List model holding the sub-category names, kept in sync with the category's file on disk.
     */
    private final class SubCategoryListModel extends DefaultListModel {

        /**
         * Create a new list model in a state synchronized with the on-disk state.  Read all content contained within the file
         * representing the on-disk state of the sub-category contents of this category, and add each line as a sub-category here.
         */
        {
            // Runs while the model is being constructed, adding one element per line of the
            // category file. categoryPath must already be set by then.
            final String[] lines = FileUtil.readLines(categoryPath);
            for (int i = 0; i < lines.length; i++) {
                addElement(lines[i]);

            }
        }

        /**
         * Removes from the last index to the first, so each removal leaves the smaller indices
         * still to be removed unshifted. This assumes ascending order. For example, [1, 3] removes
         * 3 and then 1; removing 1 first would move the old item 3 to position 2. The file is
         * saved once, after all removals.
         */
        public final void removeIndices(final int[] indices) {
            for (int i = indices.length; i > 0; i--) {
                removeElementAt(indices[i - 1]);
            }
            saveSubCategories();
        }

        /**
         * Insert an item into this list in sorted order, selecting it afterwards.
         *
         * @param value      The value to insert.
         */
        public final void addSorted(final String value) {
            // An exact, case-sensitive duplicate is ignored, and nothing is saved.
            if (!contains(value)) {
                addElement(value);
                final Object[] main = this.toArray();
                // Strings sort by natural order, which is case-sensitive, so "Zed" comes before
                // "apple". The model is then cleared and refilled in that order.
                Arrays.sort(main);
                clear();
                int index = -1;
                for (int i = 0; i < main.length; i++) {
                    // Keeps the first position where value matches. Because contains() was checked
                    // above, there is exactly one match.
                    index = index == -1 ? value.equals(main[i]) ? i : -1 : index;
                    addElement(main[i]);
                }
                if (index != -1) {
                    // Selecting the new entry fires the selection listener, which recomputes the
                    // action states.
                    subCategoryList.setSelectedIndex(index);
                }
                saveSubCategories();
            }
        }
    }

    /**
     * Shows the rename dialog repeatedly until it is left without OK (Cancel, Escape or the close
     * box), or until a valid name that matches no existing category starts the rename. The same
     * panel is reused on each pass, so an error set on one pass is shown on the next.
     */
    private void renameCategory() {
        final JLabel errorLabel = new JLabel(""),
            existingLabel = new JLabel("Existing Category:  "), existingValue = new JLabel(categoryName),
            newLabel = new JLabel("New Category:  ");
        // Holds whatever validity the name field last reported.
        final FlagListener validator = new FlagListener() {
            private boolean flag;

            public final void changed(final boolean flag) {
                this.flag = flag;
            }

            public final boolean isChanged() {
                return flag;
            }
        };
        final JFormattedTextField newValue = Borders.createCategoryNameField(validator);
        newValue.setColumns(20);
        Borders.alignLabels(new JLabel[] {existingLabel, newLabel});
        final JPanel existingPanel = new JPanel(new BorderLayout());
        existingPanel.add(existingLabel, BorderLayout.WEST);
        existingPanel.add(existingValue, BorderLayout.CENTER);
        final JPanel newPanel = new JPanel(new BorderLayout());
        newPanel.add(newLabel, BorderLayout.WEST);
        newPanel.add(newValue, BorderLayout.CENTER);
        // Three rows: the existing name, the new name field, and the error message.
        final JPanel panel = new JPanel(new GridLayout(3, 1));
        panel.add(existingPanel);
        panel.add(newPanel);
        panel.add(errorLabel);
        boolean done = false;
        while (!done) {
            final JOptionPane optionPane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            optionPane.setOptions(new Object[] {"OK", "Cancel"});
            final JDialog dialog = optionPane.createDialog(SwingUtilities.getRoot(this), "Rename category");
            dialog.show();
            System.out.println("DBG: optionPane.getValue():'" + optionPane.getValue() + "'");
            errorLabel.setText("");
            if (!"OK".equals(optionPane.getValue())) {
                done = true;
            } else if (!validator.isChanged()) {
                errorLabel.setText(
                            "Invalid entry for Category name. Please see online help for valid category naming.");
            } else {
                final String value = newValue.getText().trim();
                // Duplicates are checked case-insensitively against the entries in the categories
                // directory, so "food" clashes with "Food".
                final String[] categories = new File(AppConstants.categoriesDir).list();
                boolean found = false;
                for (int i = 0; !found && i < categories.length; i++) {
                    System.out.println("DBG: index:'" + i + "'  value:'" + categories[i] + "'");
                    found = value.equalsIgnoreCase(categories[i]);
                }
                System.out.println("DBG: found:'" + found + "'");
                if (found) {
                    errorLabel.setText("Duplicate category found.");
                } else {
                    // The busy state is set here and cleared by the worker thread once it
                    // finishes.
                    BusyIndicator.setBusy(this, true);
                    new Thread(new Runnable() {
                        public void run() {
                            // attempt to rename both the index and the file on disk
                            final long st = System.currentTimeMillis();
                            // The index is renamed first. The file is renamed only if the index
                            // reports no failure (null or blank), and the name and border change,
                            // on the event thread, only if the file rename succeeded.
                            final String failureInfo = EntryIndex.getInstance().renameCategory(categoryName, value);
                            final long et = System.currentTimeMillis();
                            System.out.println("DBG:TOTAL_TIME: " + (et - st) + "(ms)");
                            if (failureInfo == null || failureInfo.trim().length() == 0) {
                                final File oldFile = new File(categoryPath);
                                final boolean ok = oldFile.renameTo(
                                        new File(AppConstants.categoriesDir + AppConstants.fileSeparator + value));
                                System.out.println("DBG: success:'" + ok + "'");
                                if (ok) {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            setCategoryName(value);
                                        }
                                    });
                                }
                            }
                            BusyIndicator.setBusy(CategoryPanel.this, false);
                        }
                    }).start();
                    // Ends the loop right after starting the thread; the rename completes after
                    // this method returns.
                    done = true;
                }
            }
        }
    }


    /**
     * Same dialog loop as renameCategory, but for the selected sub-category.
     */
    private void renameSubCategory() {
        final JLabel errorLabel = new JLabel(""),
            existingLabel = new JLabel("Existing Sub-category:  "),
                existingValue = new JLabel((String) subCategoryList.getSelectedValue()),
            newLabel = new JLabel("New Sub-category:  ");
        final FlagListener validator = new FlagListener() {
            private boolean flag;

            public final void changed(final boolean flag) {
                this.flag = flag;
            }

            public final boolean isChanged() {
                return flag;
            }
        };
        final JFormattedTextField newValue = Borders.createSubCategoryNameField(validator);
        newValue.setColumns(20);
        Borders.alignLabels(new JLabel[] {existingLabel, newLabel});
        final JPanel existingPanel = new JPanel(new BorderLayout());
        existingPanel.add(existingLabel, BorderLayout.WEST);
        existingPanel.add(existingValue, BorderLayout.CENTER);
        final JPanel newPanel = new JPanel(new BorderLayout());
        newPanel.add(newLabel, BorderLayout.WEST);
        newPanel.add(newValue, BorderLayout.CENTER);
        final JPanel panel = new JPanel(new GridLayout(3, 1));
        panel.add(existingPanel);
        panel.add(newPanel);
        panel.add(errorLabel);
        boolean done = false;
        while (!done) {
            final JOptionPane optionPane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            optionPane.setOptions(new Object[] {"OK", "Cancel"});
            final JDialog dialog = optionPane.createDialog(SwingUtilities.getRoot(this), "Rename Sub-category");
            dialog.show();
            errorLabel.setText("");
            if (!"OK".equals(optionPane.getValue())) {
                done = true;
            } else if (!validator.isChanged()) {
                errorLabel.setText(
                            "Invalid entry for Sub-category name. Please see online help for valid Sub-category naming.");
            } else {
                final String value = newValue.getText().trim();
                final DefaultListModel model = (DefaultListModel) subCategoryList.getModel();
                boolean found = false;
                // This case-insensitive check includes the selected entry itself. As a result, a
                // rename that changes only letter case is rejected as a duplicate.
                for (int i = 0, size = model.getSize(); !found && i < size; i++) {
                    found = value.equalsIgnoreCase((String) model.elementAt(i));
                }
                if (found) {
                    errorLabel.setText("'" + value + "' subcategory already exists. Enter a different value.");
                } else {
                    BusyIndicator.setBusy(this, true);
                    // Captures the name before the thread starts, so the index rename and the
                    // list entry replaced both use the selection from the moment of confirmation.
                    final String originalValue = (String) subCategoryList.getSelectedValue();
                    new Thread(new Runnable() {
                        public void run() {
                            // attempt to rename in the index, then in the list and its file
                            final long st = System.currentTimeMillis();
                            final String failureInfo = EntryIndex.getInstance().renameSubCategory(
                                    categoryName.trim(), originalValue.trim(), value.trim());
                            final long et = System.currentTimeMillis();
                            System.out.println("DBG:TOTAL_TIME: " + (et - st) + "(ms)");
                            if (failureInfo == null || failureInfo.trim().length() == 0) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        final int index = model.indexOf(originalValue);
                                        // Replaces the renamed entry in place, on the event thread.
                                        // The list is not re-sorted after a rename.
                                        model.setElementAt(value, index);
                                        saveSubCategories();
                                    }
                                });
                            }
                            BusyIndicator.setBusy(CategoryPanel.this, false);
                        }
                    }).start();
                    done = true;
                }
            }
        }
    }


    private JPanel buildActionPanel() {
        // Choices are matched by identity in the listener below, so these exact instances must be
        // the ones placed in the combo.
        final Object[] data = {deleteSubAction, deleteAction, renameAction, renameSubAction};
        actionCombo = new JComboBox(data);
        actionCombo.setRenderer(new ActionChoiceRenderer());
        // Starting with no selection means the first pick always changes the selection and fires.
        actionCombo.setSelectedIndex(-1);
        actionCombo.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent evt) {
                final Object sel = actionCombo.getSelectedItem();
                // A disabled choice can still be picked, but it runs nothing.
                if (deleteSubAction == sel && deleteSubAction.isEnabled()) {
                    deleteSubCategories();
                } else if (deleteAction == sel && deleteAction.isEnabled()) {
                    deleteCategory();
                } else if (renameAction == sel && renameAction.isEnabled()) {
                    renameCategory();
                } else if (renameSubAction == sel && renameSubAction.isEnabled()) {
                    renameSubCategory();
                }
                // Resetting to no selection lets the same action be chosen again. A null selection
                // matches no branch.
                actionCombo.setSelectedIndex(-1);
                updateButtons();
            }
        });
        final JPanel panel = new JPanel();
        // When editing is off, empty labels replace the caption and the combo.
        panel.add(FeatureFlags.isEditable() ? new JLabel("Action") : new JLabel(""));
        panel.add(FeatureFlags.isEditable() ? actionCombo : new JLabel(""));
        return panel;
    }

    private final class ActionChoiceRenderer extends JLabel implements ListCellRenderer {
        public ActionChoiceRenderer() {
            setOpaque(true);
            setBorder(Borders.createBorder(1));
        }

        /**
         * Return a label which has been configured to appropriately style and populate itself with the provided value.
         *
         * @param list         The list associated with the set of values being rendered in a comboxbox list.
         * @param value        The specific value to render.
         * @param index        The index of the value within the control.
         * @param isSelected   Flag indicating whether or not the value is currently selected in the combobox.
         * @param cellHasFocus Flag indicating whether or not the value has focus.
         */
        public final Component getListCellRendererComponent(final JList list, final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            setFont(AppConstants.tableFont);
            if (value != null) {
                setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
                setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
                // Every item is cast to ActionChoice. A disabled choice is drawn with the disabled
                // colour on the normal background, even when highlighted.
                if (!((ActionChoice) value).isEnabled()) {
                    setBackground(list.getBackground());
                    setForeground(UIManager.getColor("Label.disabledForeground"));
                }
            }
            setFont(list.getFont());
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }

    private void deleteCategory() {
        if (JOptionPane.showConfirmDialog(
                        SwingUtilities.getRoot(this), "Are you sure you want to delete '" + categoryName + "' category?",
                        "Deleting Category", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            Component comp = this.getParent();
            ((Container) comp).remove(this);
            // Refreshes the former parent and the two containers above it, so at least three
            // ancestors must exist.
            Borders.refresh(comp);
            Borders.refresh(comp = comp.getParent());
            Borders.refresh(comp = comp.getParent());
            final File f = new File(AppConstants.categoriesDir + AppConstants.fileSeparator + categoryName);
            f.delete();
        }
    }

    private void deleteSubCategories() {
        BusyIndicator.trace(categoryName, (String) subCategoryList.getSelectedValue());
        final Object[] values = subCategoryList.getSelectedValues();
        // Delete is enabled only for a single selection, so this loop normally runs once. Each
        // sub-category still matched in the index is reported and kept.
        for (int i = values.length - 1; i > -1; i--) {
            final String subCategoryName = (String) values[i];
            final boolean inUse = EntryIndex.getInstance().matchesFilter(categoryName, subCategoryName);
            if (inUse) {
                JOptionPane.showMessageDialog(
                        SwingUtilities.getRoot(this),
                        "The Sub-category '" + subCategoryName + "' is being used and cannot be deleted.",
                        "Sub-category being used", JOptionPane.ERROR_MESSAGE);
            } else {
                if (JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this),
                        "Are you sure you want to delete '" + subCategoryName + "'?", "Deleting Sub-category", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    // Relies on getSelectedValues and getSelectedIndices listing the same items in
                    // the same order.
                    final int[] indices = { subCategoryList.getSelectedIndices()[i] };
                    listModel.removeIndices(indices);
                }
            }
        }
    }

    private void addSubCategory() {
        // The name is trimmed; the field is then cleared and refocused for the next entry.
        final String name = nameField.getText().trim();
        ((SubCategoryListModel) subCategoryList.getModel()).addSorted(name);
        nameField.setText("");
        nameField.grabFocus();
    }

    /**
     * Build the list panel and configure a selection listener on the list so that changes to the item(s) selected
     * update the enabling of the delete and rename operations.
     */
    private JPanel buildListPanel() {
        final JPanel panel = new JPanel(new BorderLayout());
        listModel = new SubCategoryListModel();
        subCategoryList = new JList();
        subCategoryList.setModel(listModel);
        subCategoryList.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public final void valueChanged(final ListSelectionEvent evt) {
                        onSelectionChanged();
                    }
                });
        final JScrollPane listScroller = new JScrollPane(subCategoryList);
        panel.add(listScroller, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Handler for list selection changes, which triggers a recomputation of internal button states.
     */
    private void onSelectionChanged() {
        updateButtons();
    }

    /**
     * Configure the enablement of the delete and rename actions depending on the list contents and its current selection.
     */
    private void updateButtons() {
        int size = listModel.getSize();
        final int[] selectedIndices = this.subCategoryList.getSelectedIndices();
        deleteSubAction.setEnabled(selectedIndices.length == 1);
        // A category can be deleted only when it has no sub-categories.
        deleteAction.setEnabled(size == 0);
        // Renaming or deleting a sub-category requires exactly one selected entry.
        renameSubAction.setEnabled(
                    selectedIndices.length == 1);
        // The category can always be renamed.
        renameAction.setEnabled(true);
    }

    /**
     * Writes the whole list, in its current order, to the category file.
     */
    private void saveSubCategories() {
        final Object[] subCategories = listModel.toArray();
        FileUtil.writeLines(
            categoryPath,
            subCategories
        );
    }
}
