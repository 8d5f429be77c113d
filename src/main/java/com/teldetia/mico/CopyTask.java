/*
 * Copies, on a background thread, each path in column 0 of the main frame's file table into
 * destDir, naming each copy as filePrefix followed by the source's file name. Every change to the
 * Swing labels and buttons it was given goes through SwingUtilities.invokeLater. The stopped flag,
 * set by stop from the dialog or by a failure, is checked once per file, and the final status and
 * button reset are posted whether the run finished, stopped or failed.
 */
package com.teldetia.mico;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

final class CopyTask implements Runnable {
    /**
     * Checked before each file, so a file already being copied always completes.
     */
    private boolean stopped;
    private String destDir;
    private String filePrefix;
    private JLabel statusLabel;
    private JLabel progressLabel;
    private JButton stopButton;
    private JButton copyButton;
    final MainFrame mainFrame;
    
    public CopyTask(MainFrame mainframe, String destDir, String filePrefix, JLabel statusLabel, JLabel progressLabel, JButton stopButton, JButton copyButton) {
        super();
        mainFrame = mainframe;
        this.destDir = destDir;
        this.filePrefix = filePrefix;
        this.statusLabel = statusLabel;
        this.progressLabel = progressLabel;
        this.stopButton = stopButton;
        this.copyButton = copyButton;
    }
    
    public final void run() {
        String status = "Success";

        // Clears any status left by an earlier run before copying starts.
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                statusLabel.setText("");
            }
        });

        try {
            int r = 0;
            // The row count is read once; it is both the loop bound and the denominator shown in
            // the progress text.
            int numRows = mainFrame.fileTable.getRowCount();
            while(!stopped && r < numRows) {
                String sourcePath = (String) mainFrame.fileTable.getValueAt(r, 0);
                // The name is the text after the last separator; if there is no separator,
                // lastIndexOf gives -1 and the whole path is used.
                String sourceName = sourcePath.substring(sourcePath.lastIndexOf(AppConstants.fileSeparator) + 1, sourcePath.length());
                String destPath = destDir + AppConstants.fileSeparator + filePrefix + sourceName;

                File file = new File(sourcePath);
                File newFile = new File(destPath);

                // Each file is read whole into one array sized from File.length, then written out
                // in one call.
                byte[] data = new byte[(int) file.length()];
                BufferedInputStream fin = new BufferedInputStream(new FileInputStream(file));
                fin.read(data, 0, data.length);
                fin.close();

                System.out.println("DJKS: writing:'" + sourcePath + "'");
                BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(newFile));
                fout.write(data, 0, data.length);
                fout.close();

                r++;

                // After the second of five files this reads "2 of 5 file(s)"; it is final so the
                // posted Runnable can capture it.
                final String progress = "" + r + " of " + numRows + " file(s)";

                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        progressLabel.setText(progress);
                    }
                });
            }
        }
        catch (Exception e) {
            // Any exception, such as a missing source file, ends the whole run at that row;
            // earlier copies stay on disk and the message becomes the status.
            stopped = true;
            status = "ERROR: " + e.getMessage();
            e.printStackTrace();
        }

        final String finalStatus = status;

        // Posted in every case, so Copy is re-enabled and Stop disabled after success, a stop or
        // an error.
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                statusLabel.setText(finalStatus);
                stopButton.setEnabled(false);
                copyButton.setEnabled(true);
            }
        });
    }
    
    public final void stop() {
        stopped = true;
    }
}
