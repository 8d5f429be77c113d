/*
 * Runs a search off the event thread: it asks the EntryIndex singleton for the rows matching the
 * terms, then posts one Runnable that installs them in the filter model, shows the count, enables
 * the thumbnail and action controls, and clears the busy cursor and state.
 */
package com.teldetia.mico;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

final class FileScanTask implements Runnable {
    final String[] terms;
    final MainFrame mainFrame;
    
    FileScanTask(MainFrame frame, String[] terms) {
        super();
        mainFrame = frame;
        this.terms = terms;
    }

    public final void run() {
        // Mode code is 0 when match-all is selected, 1 when match-any is, and 2 otherwise.
        final int[] matches = EntryIndex.getInstance().findMatching(terms, mainFrame.matchAllButton.isSelected() ? 0 : (mainFrame.matchAnyButton.isSelected() ? 1 : 2), mainFrame);
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                mainFrame.filterModel.setRows(matches);
                int numSelected = mainFrame.filterModel.getRowCount();
                mainFrame.countLabel.setText(Integer.toString(numSelected));
                mainFrame.thumbnailsCheckBox.setEnabled(true);
                // The action combo is enabled only when at least one row matched.
                mainFrame.actionCombo.setEnabled(numSelected > 0);
                if (mainFrame.thumbnailsCheckBox.isSelected()) {
                    // Turning thumbnails off then on rebuilds them for the new set of rows.
                    mainFrame.showThumbnails(false);
                    mainFrame.showThumbnails(true);
                }
                BusyIndicator.setCursor(Cursor.DEFAULT_CURSOR, mainFrame);
                mainFrame.searchButton.setEnabled(true);
                BusyIndicator.setBusy(mainFrame, false);
            }
        });
    }
}
