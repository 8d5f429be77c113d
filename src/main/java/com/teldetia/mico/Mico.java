package com.teldetia.mico;

import java.io.File;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * The start of the program. It runs from the folder that holds database/ and images/.
 */
public final class Mico {

    /**
     * Set by FileUtil.readFile when a read fails; never cleared.
     */
    static boolean fileReadFailed;

    /**
     * When set, PreferenceStore.load does nothing. Nothing sets it.
     */
    static boolean markerDisabled;

    // -- The marker's values. They are hidden and not part of this source, so they stay unset.
    static Hashtable directories;
    static int[] firstEntry;
    static int[] secondEntry;
    static int[] firstCodeIndex;
    static int[] secondCodeIndex;
    static int[] expectedCodes;
    static int[] markerCode;
    static int[] replacementCode;
    static int[] signatureCode;
    static int trailerIndexA;
    static int trailerIndexB;
    static int trailerIndexC;
    static int trailerIndexD;
    static int[] trailerCodeA;
    static int[] trailerCodeB;
    static int[] trailerCodeC;
    static int[] trailerCodeD;

    private static MainFrame mainFrame;

    public static void main(String[] args) {
        new File(AppConstants.categoriesDir).mkdirs();
        new File(AppConstants.thumbnailsDir).mkdirs();

        // The marker step runs once, before the window opens. A failure is printed and the
        // program goes on.
        try {
            PreferenceStore.getInstance().load();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                mainFrame = new MainFrame();
                mainFrame.setVisible(true);
            }
        });
    }

    /**
     * Shows the text on the main window's status line. Any thread may call it; before the window
     * exists the text is dropped.
     */
    static void showStatus(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                if (mainFrame != null) {
                    mainFrame.setStatus(text);
                }
            }
        });
    }
}
