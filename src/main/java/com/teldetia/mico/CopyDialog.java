/*
 * Shows a modal dialog that copies every file listed in the main frame's file table into a chosen
 * directory, with a name prefix fixed when the dialog is built. The constructor lays out an info
 * panel of title/value label rows above a button row. Copy starts a CopyTask on a new thread, Stop
 * sets that task's stop flag, and Cancel hides and disposes the dialog; each handler then asks the
 * main frame to refresh its actions. The task is handed the status and progress labels and the
 * Copy and Stop buttons, so it shares that UI state and resets the buttons itself when it ends.
 */
package com.teldetia.mico;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

final class CopyDialog extends BaseDialog {
    private String destDir;
    private JButton copyButton;
    private JButton stopButton;
    private JButton cancelButton;
    private JLabel prefixLabel;
    private JLabel progressLabel;
    private JLabel statusLabel;
    private CopyTask copyTask;
    final MainFrame mainFrame;
    
    public CopyDialog(MainFrame mainframe, String destDir) {
        // The owner is the root of the main frame's component tree, cast to JFrame, so a root of
        // any other type throws ClassCastException; the true argument makes the dialog modal.
        super((JFrame) SwingUtilities.getRoot(mainframe), "Execute Copy", true);
        mainFrame = mainframe;
        this.destDir = destDir;

        JPanel infoPane = buildInfoPanel();
        JPanel buttonPane = buildButtonPanel();
        getContentPane().add(infoPane, "Center");
        getContentPane().add(buttonPane, "South");

        // pack runs after both panes are added so the window is sized to their preferred sizes.
        pack();
        setResizable(true);
    }

    private JPanel buildInfoPanel() {

        JLabel titleLabel = new JLabel("Destination Directory:     ");
        JLabel destDirLabel = new JLabel(destDir);
        JPanel destDirRow = labelRow(titleLabel, destDirLabel);

        // The pattern is month, day, four-digit year, 12-hour hour, minutes, seconds and AM/PM
        // marker joined by underscores, ending in two underscores; it is formatted once here, so
        // every copy started from this dialog uses the same prefix.
        SimpleDateFormat sdf = new SimpleDateFormat("MM_dd_yyyy_hh_mm_ss_a__");
        JLabel prefixTitle = new JLabel("File prefix:     ");
        // The prefix lives only in this label; startCopy reads it back with getText.
        prefixLabel = new JLabel("mico_" + sdf.format(new Date()));
        JPanel prefixRow = labelRow(prefixTitle, prefixLabel);

        JLabel statusTitle = new JLabel("Copy Status:     ");
        statusLabel = new JLabel();
        JPanel statusRow = labelRow(statusTitle, statusLabel);

        JLabel progressTitle = new JLabel("Copy progress:     ");
        progressLabel = new JLabel();
        JPanel progressRow = labelRow(progressTitle, progressLabel);

        Box rows = Box.createVerticalBox();
        rows.add(Box.createVerticalStrut(10));
        rows.add(destDirRow);
        rows.add(Box.createVerticalStrut(10));
        rows.add(prefixRow);
        rows.add(Box.createVerticalStrut(10));
        rows.add(statusRow);
        rows.add(Box.createVerticalStrut(10));
        rows.add(progressRow);
        rows.add(Box.createVerticalStrut(10));

        JPanel north = new JPanel(new BorderLayout());
        north.add(rows, "North");

        JLabel[] titles = {titleLabel, prefixTitle, statusTitle, progressTitle};
        Borders.alignLabels(titles);

        return north;
    }

    /**
     * Puts two labels side by side in a horizontal box and places that box at the North of a
     * BorderLayout panel, so the row keeps its preferred height instead of stretching.
     */
    private static JPanel labelRow(JLabel label1, JLabel label2) {

        Box row = Box.createHorizontalBox();
        row.add(label1);
        row.add(label2);

        JPanel rowPanel = new JPanel(new BorderLayout());
        rowPanel.add(row, "North");

        return rowPanel;
    }

    private JPanel buildButtonPanel() {
        copyButton = new JButton("Copy");
        copyButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                startCopy();
                mainFrame.refreshActions();
            }
        });

        stopButton = new JButton("Stop");
        // Stop starts disabled and is enabled only by startCopy, so stopCopy never runs before a
        // task exists.
        stopButton.setEnabled(false);
        stopButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                stopCopy();
                mainFrame.refreshActions();
            }
        });

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                closeDialog();
                mainFrame.refreshActions();
            }
        });

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(copyButton);
        buttonPanel.add(stopButton);
        buttonPanel.add(cancelButton);

        JSeparator sep = new JSeparator();
        JPanel south = new JPanel(new BorderLayout());
        south.add(sep, "Center");
        south.add(buttonPanel, "South");
        return south;
    }

    private void startCopy() {
        // The buttons are switched before the thread starts, so a second click on Copy cannot
        // launch a second task while this one runs.
        stopButton.setEnabled(true);
        copyButton.setEnabled(false);
        copyTask = new CopyTask(mainFrame, destDir, prefixLabel.getText(), statusLabel, progressLabel, stopButton, copyButton);
        new Thread(copyTask).start();
    }

    private void stopCopy() {
        // Setting the flag does not interrupt the file being copied; the task checks it only
        // before each file, then re-enables the buttons itself on the event thread.
        stopButton.setEnabled(false);
        copyButton.setEnabled(true);
        copyTask.stop();
    }

    private void closeDialog() {
        // Only hides and releases the window; it does not call copyTask.stop.
        setVisible(false);
        dispose();
    }
}
