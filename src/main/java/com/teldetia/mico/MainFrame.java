/*
 * Builds the program's main window and wires its three tabs to the shared EntryIndex singleton,
 * the CategoryStore hotkeys and background threads. The Categories tab creates category files in
 * the categories directory. The Categorize tab lists every index entry in a table whose selection
 * drives a ListTable picker, and clicks in that picker rewrite the selected entry's category text.
 * The Search tab passes the ticked keys to FileScanTask, and filterModel then feeds the slide
 * show, the copy dialog and the thumbnails. Buttons, menu items and the name field all report to
 * one SourceActionListener that leads back to handleAction, while index and memory reports are
 * moved onto the event thread through invokeLater.
 */
package com.teldetia.mico;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;

/**
 * The main window: the Categories, Categorize and Search tabs above a status line.
 */
public final class MainFrame extends JFrame {

    /**
     * The size an ImageView preview fits its picture into.
     */
    private static final Dimension previewSize = new Dimension(420, 360);

    // -- Search tab, read by FileScanTask, CopyTask, ThumbnailCell and ModeSelectListener.
    SearchTable fileTable;
    /**
     * Model behind fileTable; showSlideShow hands this same model to SlideShowWindow.
     */
    ImageList filterModel = new ImageList();
    /**
     * Starts selected; buildSearchPanel puts the three mode buttons in one ButtonGroup, so exactly
     * one is on at a time.
     */
    JRadioButton matchAllButton = new JRadioButton("Match all", true);
    JRadioButton matchAnyButton = new JRadioButton("Match any");
    /**
     * Starts at zero matches.
     */
    JLabel countLabel = new JLabel("0");
    JCheckBox thumbnailsCheckBox = new JCheckBox("Thumbnails");
    /**
     * Actions are told apart by position; the combo starts with no selection and disabled, and
     * refreshActions clears the selection again so the same entry can fire another action.
     */
    JComboBox actionCombo = new JComboBox(new String[] {"Slide show", "Copy"});
    /**
     * Pressed by the user or through doClick in applyHotkey; either way the action reaches
     * handleAction, which calls search.
     */
    JButton searchButton = new JButton("Search");

    /**
     * Private, unlike the other two modes; while it is selected, the ButtonGroup leaves
     * matchAllButton and matchAnyButton both unselected.
     */
    private JRadioButton matchExactButton = new JRadioButton("Match exactly");
    private ListTable searchPicker;
    /**
     * Three columns and as many rows as needed; showThumbnails empties and refills it.
     */
    private JPanel thumbnailsPanel = new JPanel(new GridLayout(0, 3));
    /**
     * Hidden until thumbnails are asked for; showThumbnails sets its visibility.
     */
    private JScrollPane thumbnailsScroll = new JScrollPane(thumbnailsPanel);
    /**
     * One button per CategoryStore.F_KEYS entry, created by buildHotkeyRow; storeHotkey indexes
     * into it to refresh a single button.
     */
    private JButton[] searchKeys = new JButton[CategoryStore.F_KEYS.length];

    // -- Categorize tab.
    private AbstractTableModel catalogModel;
    /**
     * Built after catalogPicker because its selection callback drives the picker; the picker's
     * listener reads imageTable only when a box is clicked, by which time it exists.
     */
    private ImageTable imageTable;
    private ListTable catalogPicker;
    private JButton addFolderButton = new JButton("Add folder...");
    /**
     * All go into the image table's popup; handleAction matches them by identity, and every one
     * except removeEmptyItem acts only while a row is selected.
     */
    private JMenuItem rotateLeftItem = new JMenuItem("Rotate left"),
        rotateRightItem = new JMenuItem("Rotate right"),
        clearItem = new JMenuItem("Clear categories"),
        removeItem = new JMenuItem("Remove picture"),
        removeEmptyItem = new JMenuItem("Remove uncategorized pictures");
    /**
     * The Categorize tab's hotkey buttons, filled the same way as searchKeys.
     */
    private JButton[] categorizeKeys = new JButton[CategoryStore.F_KEYS.length];

    // -- Categories tab.
    private JPanel categoriesPanel;
    /**
     * Enter both commits the text for the pattern check and sends an action to sourceListener, so
     * Enter adds the category.
     */
    private JFormattedTextField categoryNameField;
    private JButton addCategoryButton = new JButton("Add");
    /**
     * Keeps only the latest verdict reported by the field's formatter; addCategory reads it
     * instead of checking the text again.
     */
    private final FlagListener categoryNameValidator = new FlagListener() {
        private boolean flag;

        // Called with true when the committed text matched the pattern, false when it did not.
        public final void changed(final boolean flag) {
            this.flag = flag;
        }

        // False until the first check, so addCategory refuses a name before the field has ever
        // been committed.
        public final boolean isChanged() {
            return flag;
        }
    };

    // -- Status line.
    private JLabel statusLabel = new JLabel(" ");
    /**
     * Empty until the memory monitor's first report.
     */
    private JLabel memoryLabel = new JLabel("");
    /**
     * Made indeterminate in buildStatusPanel; hidden once the progress listener receives
     * noneIndex.
     */
    private JProgressBar loadingBar = new JProgressBar();

    /**
     * Given this frame so the actions it receives can come back to handleAction.
     */
    private SourceActionListener sourceListener = new SourceActionListener(this);

    public MainFrame() {
        super("MICO");
        // Closing the main window ends the program.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Each builder creates the components that startServices and handleAction use later.
        JTabbedPane tabs = new JTabbedPane();
        tabs.add("Categories", buildCategoriesPanel());
        tabs.add("Categorize", buildCategorizePanel());
        tabs.add("Search", buildSearchPanel());
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buildStatusPanel(), BorderLayout.SOUTH);
        setSize(1100, 800);

        // Called last so catalogModel already exists when the index listeners refresh it.
        startServices();
    }

    /**
     * Listens to the index and the memory monitor, then loads the index in the background.
     */
    private void startServices() {
        EntryIndex index = EntryIndex.getInstance();
        // Progress arrives off the event thread, so each report is moved onto it before Swing is
        // touched.
        index.addProgressListener(new ProgressListener() {
            public final void onProgress(final int i) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        // The whole table is refreshed on each report, since rows are being added.
                        catalogModel.fireTableDataChanged();
                        // noneIndex marks the end of loading, after which the bar hides and the
                        // row count is shown; any other value is shown as a running count.
                        if (i == AppConstants.noneIndex) {
                            loadingBar.setVisible(false);
                            setStatus(catalogModel.getRowCount() + " pictures loaded.");
                        } else {
                            setStatus("Loading pictures: " + i);
                        }
                    }
                });
            }
        });
        // Fired when a path is queued and again after the queue is flushed; the status line shows
        // how many paths are still waiting.
        index.addCompletionListener(new CompletionListener() {
            public final void onPendingChanged() {
                Mico.showStatus(EntryIndex.getInstance().getPendingCount() + " picture(s) waiting to be added.");
            }
        });
        // Any change the index announces to its observers redraws every row.
        index.addObserver(new Callback() {
            public final void perform() {
                catalogModel.fireTableDataChanged();
            }
        });
        // Reports are taken from the monitor and shown on the event thread.
        MemoryMonitor.getInstance().addListener(new MemoryListener() {
            public final void memoryUpdated(final long used, final long max, final int percent) {
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        // Shifting by 20 turns bytes into whole mebibytes, rounding down:
                        // 3,221,225,472 bytes gives 3072.
                        memoryLabel.setText("Memory: " + (used >> 20) + " of " + (max >> 20) + " MB (" + percent + "%)");
                    }
                });
            }
        });
        // Loading starts only after every listener is registered, so no early progress report is
        // lost.
        index.loadEntriesAsync(loadingBar);
    }

    private JPanel buildStatusPanel() {
        // Indeterminate, because progress reports give a running count and no total.
        loadingBar.setIndeterminate(true);
        loadingBar.setToolTipText("Loading pictures");
        // Right-aligned group with 10 pixels between the bar and the memory label.
        JPanel east = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        east.add(loadingBar);
        east.add(memoryLabel);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(Borders.createBorder(3));
        // The status text takes whatever width the east group leaves.
        panel.add(statusLabel, BorderLayout.CENTER);
        panel.add(east, BorderLayout.EAST);
        return panel;
    }

    final void setStatus(String text) {
        // Swing label, so callers stay on the event thread; the progress listener reaches it
        // through invokeLater.
        statusLabel.setText(text);
    }

    private JPanel buildCategoriesPanel() {
        // The validator is told the verdict on each commit of the field.
        categoryNameField = Borders.createCategoryNameField(categoryNameValidator);
        categoryNameField.setColumns(20);
        // Enter in the field and the Add button both end up in handleAction, which calls
        // addCategory.
        categoryNameField.addActionListener(sourceListener);
        addCategoryButton.addActionListener(sourceListener);
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(new JLabel("New Category:"));
        north.add(categoryNameField);
        north.add(addCategoryButton);

        categoriesPanel = new JPanel();
        categoriesPanel.setLayout(new BoxLayout(categoriesPanel, BoxLayout.Y_AXIS));
        // Each file in the directory is one category; list gives null when the directory is
        // missing or unreadable, and the tab then starts empty.
        String[] categories = new File(AppConstants.categoriesDir).list();
        if (categories != null) {
            // Sorted alphabetically, as ListTable.reload sorts its rows.
            Arrays.sort(categories);
            for (int i = 0; i < categories.length; i++) {
                categoriesPanel.add(new CategoryPanel(categories[i]));
            }
        }

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(north, BorderLayout.NORTH);
        panel.add(new JScrollPane(categoriesPanel), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Creates the category's empty file and its panel. A name the field's pattern rejects, or one
     * that exists already in any letter case, is refused.
     */
    private void addCategory() {
        // Trimmed, so " Dogs " is compared with existing names and saved as "Dogs".
        final String name = categoryNameField.getText().trim();
        final String[] categories = new File(AppConstants.categoriesDir).list();
        boolean found = false;
        // Stops at the first case-insensitive match, so "animals" is refused while "Animals"
        // exists; with no directory listing nothing counts as a duplicate.
        for (int i = 0; !found && categories != null && i < categories.length; i++) {
            found = name.equalsIgnoreCase(categories[i]);
        }
        // The pattern check comes first, so an invalid name gets only that message even if it is
        // also a duplicate.
        if (!categoryNameValidator.isChanged()) {
            JOptionPane.showMessageDialog(this,
                "Invalid entry for Category name. Please see online help for valid category naming.",
                "Add Category", JOptionPane.ERROR_MESSAGE);
        } else if (found) {
            JOptionPane.showMessageDialog(this, "Duplicate category found.", "Add Category", JOptionPane.ERROR_MESSAGE);
        } else {
            // An empty array writes a file with no lines, which is a category with no
            // sub-categories yet.
            FileUtil.writeLines(AppConstants.categoriesDir + AppConstants.fileSeparator + name, new Object[0]);
            // Appended at the end of the panel list instead of in sorted position.
            categoriesPanel.add(new CategoryPanel(name));
            // Cleared so the same name is not submitted twice.
            categoryNameField.setText("");
            // A panel added to a container already on screen is not laid out until it is
            // revalidated.
            Borders.refresh(categoriesPanel);
        }
    }

    private JPanel buildCategorizePanel() {
        // Reads straight from the index on every call, so table row i is EntryIndex entry i and
        // any index change shows once a table event is fired.
        catalogModel = new AbstractTableModel() {
            private final String[] names = {"Categorized", "Folder", "Name", "Modified", "Categories"};

            public final int getRowCount() {
                return EntryIndex.getInstance().getEntryCount();
            }

            public final int getColumnCount() {
                return names.length;
            }

            @Override
            public final String getColumnName(int column) {
                return names[column];
            }

            @Override
            public final Class getColumnClass(int column) {
                // Column 0 is BooleanHolder and column 3 Long, the rest String; the class picks
                // the renderer the table uses.
                return column == 0 ? BooleanHolder.class : (column == 3 ? Long.class : String.class);
            }

            public final Object getValueAt(int row, int column) {
                // Column 0 gets a fresh BooleanHolder on each call, wrapping whether the entry has
                // category text.
                ImageEntry entry = EntryIndex.getInstance().getEntry(row);
                switch (column) {
                case 0:
                    return new BooleanHolder(entry.hasText());
                case 1:
                    return entry.getFolder();
                case 2:
                    return entry.getName();
                case 3:
                    return entry.getLastModified();
                default:
                    // Column 4 is the raw category text, a run of keys such as
                    // "<Animals^Dogs><Places^Beach>".
                    return entry.getText();
                }
            }
        };

        JPanel previewPanel = new JPanel(new BorderLayout());
        ImageView preview = buildPreview(previewPanel);

        // Each toggle changes the selected picture's text for that one key.
        catalogPicker = new ListTable(new ItemUpdateListener() {
            public final void onItemUpdate(final String item, final boolean isEnabled, final boolean refresh) {
                int row = imageTable.getSelectedRow();
                if (row != -1) {
                    String text = EntryIndex.getInstance().getTextAt(row);
                    // Removes every copy of the key, then appends it if ticked: "<A^x><B^y>" with
                    // "<A^x>" ticked again gives "<B^y><A^x>", unticked gives "<B^y>"; null text
                    // counts as empty.
                    text = (text == null ? "" : text.replace(item, "")) + (isEnabled ? item : "");
                    // An emptied text clears the entry instead of storing an empty string.
                    setCategories(text, row);
                }
            }
        });
        // Disabled until a picture is selected.
        catalogPicker.setEnabled(false);
        // The picker's own key bindings must not swallow the hotkeys.
        filterKeys(catalogPicker);

        // The callback's value is null when no row is selected; only whether it is null is used
        // here.
        imageTable = new ImageTable(preview, new BooleanCallback() {
            public final void accept(Boolean b) {
                // With no picture selected the picker shows no ticks and takes none.
                catalogPicker.setEnabled(b != null);
                catalogPicker.setSelectedItems(b == null ? null : EntryIndex.getInstance().getTextAt(imageTable.getSelectedRow()));
            }
        }, catalogModel);
        filterKeys(imageTable);
        JPopupMenu popup = new JPopupMenu();
        // handleAction tells these items apart by identity.
        JMenuItem[] items = {rotateLeftItem, rotateRightItem, clearItem, removeItem, removeEmptyItem};
        for (int i = 0; i < items.length; i++) {
            items[i].addActionListener(sourceListener);
            popup.add(items[i]);
        }
        imageTable.installPopup(popup);

        addFolderButton.addActionListener(sourceListener);
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(addFolderButton);
        // The Categorize row of hotkey buttons, each enabled only while its key holds a value.
        north.add(buildHotkeyRow(CategoryStore.CATEGORIZE, categorizeKeys));

        JScrollPane pickerScroll = new JScrollPane(catalogPicker);
        // Fixed height for the picker, so the image table keeps most of the tab.
        pickerScroll.setPreferredSize(new Dimension(1000, 200));

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(north, BorderLayout.NORTH);
        panel.add(new JScrollPane(imageTable), BorderLayout.CENTER);
        panel.add(previewPanel, BorderLayout.EAST);
        panel.add(pickerScroll, BorderLayout.SOUTH);
        // Binds the hotkeys to the whole tab, so they work while any of its components has the
        // focus.
        bindHotkeys(panel, CategoryStore.CATEGORIZE);
        return panel;
    }

    /**
     * An ImageView that fits each picture into previewSize, centred by the border of its panel.
     */
    private static ImageView buildPreview(JPanel previewPanel) {
        ImageView preview = new ImageView();
        previewPanel.add(preview, BorderLayout.CENTER);
        previewPanel.setBackground(Color.black);
        // The panel's preferred size equals the size the picture is fitted into.
        previewPanel.setPreferredSize(previewSize);
        preview.configure(true, previewSize, previewPanel);
        return preview;
    }

    /**
     * Gives the picture the text, or clears it when the text is empty, and shows the new row.
     */
    private void setCategories(String text, int row) {
        // An empty text clears the entry instead of storing an empty string; clearItem in
        // handleAction relies on this.
        if (text.length() == 0) {
            EntryIndex.getInstance().clearTextAt(row);
        } else {
            EntryIndex.getInstance().setTextAt(text, row);
        }
        // Only this row is redrawn, which updates both its Categorized flag and its text column.
        catalogModel.fireTableRowsUpdated(row, row);
    }

    private JPanel buildSearchPanel() {
        // Ticking a box here changes no data.
        searchPicker = new ListTable(new ItemUpdateListener() {
            public final void onItemUpdate(final String item, final boolean isEnabled, final boolean refresh) {
                // The ticked boxes are read when the search runs.
            }
        });
        filterKeys(searchPicker);
        JScrollPane pickerScroll = new JScrollPane(searchPicker);
        pickerScroll.setPreferredSize(new Dimension(1000, 200));

        // Grouped so exactly one search mode is selected at a time.
        ButtonGroup modes = new ButtonGroup();
        modes.add(matchAllButton);
        modes.add(matchAnyButton);
        modes.add(matchExactButton);
        searchButton.addActionListener(sourceListener);
        thumbnailsCheckBox.addActionListener(sourceListener);
        // Index -1 leaves the combo with no action selected.
        actionCombo.setSelectedIndex(-1);
        actionCombo.setEnabled(false);
        // ModeSelectListener reacts to the chosen entry; refreshActions clears the selection
        // afterwards.
        actionCombo.addActionListener(new ModeSelectListener(this));

        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
        controls.add(matchAllButton);
        controls.add(matchAnyButton);
        controls.add(matchExactButton);
        controls.add(searchButton);
        controls.add(new JLabel("Found:"));
        controls.add(countLabel);
        controls.add(thumbnailsCheckBox);
        controls.add(new JLabel("Action:"));
        controls.add(actionCombo);
        JPanel keys = new JPanel(new FlowLayout(FlowLayout.LEFT));
        keys.add(buildHotkeyRow(CategoryStore.SEARCH, searchKeys));

        JPanel north = new JPanel(new BorderLayout());
        north.add(pickerScroll, BorderLayout.NORTH);
        north.add(controls, BorderLayout.CENTER);
        north.add(keys, BorderLayout.SOUTH);

        JPanel previewPanel = new JPanel(new BorderLayout());
        ImageView preview = buildPreview(previewPanel);
        // Selecting a result shows its path in the status line, and an empty line when nothing is
        // selected; the rotation is not used here.
        fileTable = new SearchTable(preview, new SelectionListener() {
            public final void select(String filename, int rotation) {
                setStatus(filename == null ? "" : filename);
            }
        }, filterModel);
        filterKeys(fileTable);

        thumbnailsScroll.setPreferredSize(new Dimension(600, 220));
        // Hidden until the Thumbnails box is ticked.
        thumbnailsScroll.setVisible(false);
        JPanel results = new JPanel(new BorderLayout());
        results.add(new JScrollPane(fileTable), BorderLayout.CENTER);
        results.add(thumbnailsScroll, BorderLayout.SOUTH);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(north, BorderLayout.NORTH);
        panel.add(results, BorderLayout.CENTER);
        panel.add(previewPanel, BorderLayout.EAST);
        // Search-scope bindings, separate from the Categorize tab's by their action names.
        bindHotkeys(panel, CategoryStore.SEARCH);
        return panel;
    }

    /**
     * Runs FileScanTask on a thread with the ticked terms; it shows the results and ends the busy
     * state.
     */
    private void search() {
        // The busy cursor and the disabled controls keep a second search from starting while one
        // runs.
        BusyIndicator.setBusy(this, true);
        searchButton.setEnabled(false);
        thumbnailsCheckBox.setEnabled(false);
        // The ticked keys are read on the event thread before the thread starts, so the task works
        // on a fixed array.
        new Thread(new FileScanTask(this, searchPicker.getSelectedItems())).start();
    }

    final void updateSearchProgress(int found, int total) {
        // For example, "Found 3 of 120 pictures."
        Mico.showStatus("Found " + found + " of " + total + " pictures.");
    }

    /**
     * Shows a grid with one thumbnail per result row, or hides it. The thumbnails are read or made
     * on a thread of their own.
     */
    final void showThumbnails(boolean show) {
        // Old cells are removed first, so hiding leaves an empty grid and showing starts fresh.
        thumbnailsPanel.removeAll();
        if (show) {
            // One cell per row fileTable has at this moment.
            final ThumbnailCell[] cells = new ThumbnailCell[fileTable.getRowCount()];
            for (int i = 0; i < cells.length; i++) {
                cells[i] = new ThumbnailCell(this);
                // Each cell is bound to its result row here; its picture is read later.
                cells[i].showItem(i);
                thumbnailsPanel.add(cells[i]);
            }
            // Thumbnails load one after another off the event thread, so the grid appears before
            // they are ready.
            new Thread(new Runnable() {
                public final void run() {
                    for (int i = 0; i < cells.length; i++) {
                        cells[i].loadThumbnail();
                    }
                }
            }).start();
        }
        thumbnailsScroll.setVisible(show);
        // The parent is laid out again so the results panel adjusts to the grid appearing or
        // disappearing.
        Borders.refresh(thumbnailsScroll.getParent());
    }

    /**
     * Brings the action combo back to no selection, so the same action can be picked again.
     */
    final void refreshActions() {
        // Index -1 means no entry is selected.
        actionCombo.setSelectedIndex(-1);
    }

    final void showSlideShow() {
        SlideShowSetupDialog dialog = new SlideShowSetupDialog(this);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // The settings are read only when the dialog reports confirmation.
        if (dialog.isConfirmed()) {
            SlideShowWindow window = new SlideShowWindow(this);
            // The window gets the whole result model and the chosen settings.
            window.start(filterModel, dialog.getSettings());
            window.setVisible(true);
            window.requestFocus();
        }
    }

    final void showCopyDialog() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Copy to folder");
        // Cancelling the chooser skips the copy dialog.
        if (chooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
            CopyDialog dialog = new CopyDialog(this, chooser.getSelectedFile().getAbsolutePath());
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
        }
        // The action combo is reset whether or not a folder was chosen.
        refreshActions();
    }

    /**
     * Every image file below the chosen folder is queued, then the queue is added to the index.
     */
    private void addFolder() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            final File folder = chooser.getSelectedFile();
            // Busy from here until the worker thread has finished both queueing and flushing.
            BusyIndicator.setBusy(this, true);
            new Thread(new Runnable() {
                public final void run() {
                    // The suffixes come from ImageIO's registered readers, so only files with an
                    // extension Java can decode are queued.
                    queueImages(folder, Arrays.asList(ImageIO.getReaderFileSuffixes()));
                    // One flush after the whole tree has been queued adds everything to the index
                    // together.
                    EntryIndex.getInstance().flushPending();
                    BusyIndicator.setBusy(MainFrame.this, false);
                }
            }).start();
        }
    }

    private static void queueImages(File folder, List suffixes) {
        // listFiles gives null for an unreadable folder, and the loop then does nothing.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            // Descends into each subfolder before going on with the rest of this one.
            if (files[i].isDirectory()) {
                queueImages(files[i], suffixes);
            } else if (suffixes.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                EntryIndex.getInstance().queuePath(files[i].getAbsolutePath());
            }
        }
    }

    /**
     * Keeps AppConstants.defaultKeyStrokes from the table's own bindings, and Ctrl+F1 from the
     * tooltip manager's key listener, so they reach the hotkeys. The tables show no tooltips.
     */
    private static void filterKeys(JTable table) {
        ToolTipManager.sharedInstance().unregisterComponent(table);
        // Wraps the table's existing map, so every binding other than the filtered strokes keeps
        // working.
        table.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, new KeyFilterInputMap(
            table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), AppConstants.defaultKeyStrokes));
    }

    private JPanel buildHotkeyRow(String scope, JButton[] buttons) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        row.add(new JLabel("Hotkeys:"));
        for (int i = 0; i < buttons.length; i++) {
            // The button's text is the key name itself, which updateHotkey looks up in the store.
            buttons[i] = new JButton(CategoryStore.F_KEYS[i]);
            buttons[i].setMargin(new Insets(2, 4, 2, 4));
            // A click reaches handleAction, which applies this key for the button's scope.
            buttons[i].addActionListener(sourceListener);
            // Sets the enabled state and tooltip from what is stored at build time.
            updateHotkey(scope, buttons[i]);
            row.add(buttons[i]);
        }
        return row;
    }

    private static void updateHotkey(String scope, JButton button) {
        CategoryStore store = CategoryStore.getInstance();
        // Disabled while the store holds nothing for this scope and key; the tooltip shows the
        // stored categories as HTML.
        button.setEnabled(store.hasValue(scope, button.getText()));
        button.setToolTipText(store.getCategoryHtml(scope, button.getText()));
    }

    /**
     * Fn applies what is stored under it and Ctrl+Fn stores under it, while anything in the panel
     * has the focus.
     */
    private void bindHotkeys(JComponent panel, final String scope) {
        // Maps of this kind fire while any descendant of the panel has the focus.
        InputMap inputMap = panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = panel.getActionMap();
        for (int i = 0; i < CategoryStore.F_KEYS.length; i++) {
            // Copied to a final local so the anonymous actions can use it.
            final int index = i;
            String key = CategoryStore.F_KEYS[i];
            // The action names join scope and key, with "Ctrl" in between for the store action, so
            // the two tabs' bindings never share a name.
            inputMap.put(KeyStroke.getKeyStroke(key), scope + " " + key);
            inputMap.put(KeyStroke.getKeyStroke("ctrl " + key), scope + " Ctrl " + key);
            actionMap.put(scope + " " + key, new AbstractAction() {
                public final void actionPerformed(ActionEvent event) {
                    applyHotkey(scope, index);
                }
            });
            actionMap.put(scope + " Ctrl " + key, new AbstractAction() {
                public final void actionPerformed(ActionEvent event) {
                    storeHotkey(scope, index);
                }
            });
        }
    }

    /**
     * Categorize: the selected picture's text becomes what Fn holds. Search: the picker's ticks
     * become it and the search runs.
     */
    private void applyHotkey(String scope, int index) {
        CategoryStore store = CategoryStore.getInstance();
        String key = CategoryStore.F_KEYS[index];
        // A key with nothing stored does nothing.
        if (store.hasValue(scope, key)) {
            String text = store.get(scope, key);
            // Read for both scopes but used only for Categorize.
            int row = imageTable.getSelectedRow();
            if (CategoryStore.SEARCH.equals(scope)) {
                // The stored text sets the ticks exactly, clearing any box whose key it lacks.
                searchPicker.setSelectedItems(text);
                // doClick fires the button's action, so the search runs as if the button had been
                // pressed.
                searchButton.doClick();
            } else if (row != -1) {
                setCategories(text, row);
                // Brings the picker's ticks in line with the new text; the boxes send no toggle
                // events back.
                catalogPicker.setSelectedItems(text);
            }
        }
    }

    /**
     * Categorize: stores the selected picture's text under Fn. Search: stores the ticked terms.
     */
    private void storeHotkey(String scope, int index) {
        boolean search = CategoryStore.SEARCH.equals(scope);
        // Search joins the ticked keys, giving an empty string when none are ticked; Categorize
        // takes the selected row's text, which is null for a picture without any.
        String text = search ? String.join("", searchPicker.getSelectedItems()) : EntryIndex.getInstance().getTextAt(imageTable.getSelectedRow());
        // Null text stores nothing and leaves the button as it was.
        if (text != null) {
            CategoryStore.getInstance().put(scope, "Ctrl " + CategoryStore.F_KEYS[index], text);
            // Only the matching button is refreshed, so its enabled state and tooltip show the
            // change.
            updateHotkey(scope, (search ? searchKeys : categorizeKeys)[index]);
        }
    }

    /**
     * Handles the window's buttons and menu items by their source, as CategoryPanel handles its
     * combo.
     */
    final void handleAction(Object source) {
        // Read once up front; the row-based actions below need a selected row.
        int row = imageTable.getSelectedRow();
        // The name field counts as a source because Enter fires its action.
        if (source == addCategoryButton || source == categoryNameField) {
            addCategory();
        } else if (source == addFolderButton) {
            addFolder();
        } else if (source == searchButton) {
            search();
        } else if (source == thumbnailsCheckBox) {
            showThumbnails(thumbnailsCheckBox.isSelected());
        } else if (source == removeEmptyItem) {
            // Works whether or not a row is selected.
            EntryIndex.getInstance().removeEmptyEntries(null);
        } else if (row != -1 && (source == rotateLeftItem || source == rotateRightItem)) {
            // -1 turns left and 1 turns right.
            EntryIndex.getInstance().rotateEntry(source == rotateLeftItem ? -1 : 1, row);
            // A direct call shows the picture again with its new rotation.
            imageTable.valueChanged(null);
        } else if (row != -1 && source == clearItem) {
            setCategories("", row);
            catalogPicker.setSelectedItems(null);
        } else if (row != -1 && source == removeItem) {
            EntryIndex.getInstance().removeEntryAt(null, row);
        }
        // Runs after the chain for every source; only the hotkey buttons match here, so any other
        // source passes through untouched.
        for (int i = 0; i < CategoryStore.F_KEYS.length; i++) {
            if (source == categorizeKeys[i]) {
                applyHotkey(CategoryStore.CATEGORIZE, i);
            } else if (source == searchKeys[i]) {
                applyHotkey(CategoryStore.SEARCH, i);
            }
        }
    }
}
