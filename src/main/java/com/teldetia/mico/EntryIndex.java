/*
 * Keeps the in-memory list of image entries behind the category table, with a key set that stops
 * one path from being added twice. loadEntriesAsync fills the list from the stored lines on a
 * worker thread. queuePath gathers new paths in a pending list that flushPending later turns into
 * entries. Edits by row, rotations, renames and removals change entries and persist them by
 * rewriting every entry through save. Progress and completion listeners hear about loading and
 * pending changes, and observers are called after removals, except the one that asked for the
 * removal.
 */
package com.teldetia.mico;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

public final class EntryIndex {

    private static EntryIndex instance;
    private static final Object LOCK = new Object();
    /**
     * Entries in table row order; the indices taken by the *At methods and returned by
     * findMatching are positions in this vector.
     */
    private Vector entries = new Vector();
    /**
     * Set of path keys already added, with key and value the same string; keyOf returns its input,
     * so lookups are exact string matches.
     */
    private Hashtable keyIndex = new Hashtable();
    private Vector progressListeners;
    private Vector completionListeners;
    /**
     * Paths waiting for flushPending; its monitor also guards queuePath and getPendingCount.
     */
    private Vector pendingPaths = new Vector();
    private Vector observers;

    private EntryIndex() {
        progressListeners = new Vector();
        completionListeners = new Vector();
        observers = new Vector();
    }

    /**
     * Returns the shared index, creating it on the first call.
     */
    public static final EntryIndex getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                instance = new EntryIndex();
            }
        }
        return instance;
    }

    /**
     * Removing before adding keeps a single copy of an observer that is registered twice, and
     * moves it to the end of the call order.
     */
    public final void addObserver(Callback observer) {
        observers.remove(observer);
        observers.add(observer);
    }

    private void notifyObservers(Callback source) {
        for (int i = 0; i < observers.size(); i++) {
            Callback observer = (Callback) observers.elementAt(i);
            // Identity test: the callback that caused the change is not called back, and a null
            // source lets every observer run.
            if (observer != source)
                observer.perform();
        }
    }

    /**
     * True as soon as one entry's text contains the key built from category and sub-category; the
     * loop stops at the first hit, and entries with null text never match.
     */
    public final synchronized boolean matchesFilter(String category, String subCategory) {
        String filter = BusyIndicator.buildCategoryKey(category, subCategory);
        boolean gotMatch = false;
        for (int i = 0, n = getEntryCount(); (!gotMatch) && (i < n); i++) {
            ImageEntry entry = getEntry(i);
            gotMatch = entry.containsText(filter);
        }
        return gotMatch;
    }

    public final void clearTextAt(int index) {
        ImageEntry entry = getEntry(index);
        entry.clearText();
        save();
    }

    public final void setTextAt(String s, int index) {
        ImageEntry entry = getEntry(index);
        entry.setText(s);
        save();
    }

    /**
     * Removing shifts every later entry down one row, so row numbers held elsewhere refer to
     * different entries afterwards.
     */
    public final void removeEntryAt(Callback callback, int index) {
        entries.remove(index);
        save();

        // rebuild 'filename' index to remove all references to this file
        rebuildKeys();

        notifyObservers(callback);
    }

    public final void removeEmptyEntries(Callback callback) {
        Vector emptyIndices = new Vector();
        for (int i = 0, n = getEntryCount(); i < n; i++) {
            ImageEntry entry = getEntry(i);
            String text = entry.getText();
            // Null or whitespace-only text counts as empty, which includes paths added through
            // flushPending with no text yet.
            if (text == null || text.trim().length() == 0) {
                emptyIndices.add(new Integer(i));
            }
        }
        // Remove from the end so the remaining indices stay valid
        for (int i = 0; i < emptyIndices.size(); i++) {
            // Example: with empty entries at rows 1 and 3 of 5, row 3 is removed first and then
            // row 1, and rows 0, 2 and 4 become 0, 1 and 2.
            Integer index = (Integer) emptyIndices.elementAt(emptyIndices.size() - 1 - i);
            entries.remove(index.intValue());
        }
        save();

        // rebuild 'filename' index to remove all references to these files
        rebuildKeys();

        notifyObservers(callback);

    }

    public final String getTextAt(int index) {
        String s = null;
        // -1 means no row, and the result is null; an entry with no text also gives null.
        if (index != -1) {
            ImageEntry entry = getEntry(index);
            s = entry.getText();
        }
        return s;
    }

    // Return a String when given an Array of chars
    public static final String toCharString(int charArray[]) {
        String s = "";
        for (int i = 0, n = charArray.length; i < n; i++)
            s += ((char) charArray[i]);
        return s;
    }

    /**
     * Placeholder: the decoder of the marker's hidden codes is not part of this source. It decodes
     * nothing and gives an empty string.
     */
    static String decode(int[] codes) {
        return "";
    }

    /**
     * Placeholder: the look-up of the marker's hidden names is not part of this source. It decodes
     * nothing and gives an empty string.
     */
    static String lookup(int[] codes) {
        return "";
    }

    /*
     Reads the stored entries on a background thread, splitting each line
     into its filename, rotation and category text, and adds them to the
     index while reporting progress to the listeners.
     */
    public final void loadEntriesAsync(JComponent spinner) {
        try {
            new Thread(new Runnable() {

                public final void run() {
                    long start = System.currentTimeMillis();
                    // Each line has the form written by save, path^rotation^text, where any text
                    // begins with '<'.
                    String[] imageEntryArray = FileUtil.readLinesOrCreate(AppConstants.categorizedPicturesDir, true);
                    long finish1 = System.currentTimeMillis();
                    System.out.println("DEV:READING:TOTAL_TIME: " + (finish1 - start) + "(ms):imageEntryArray.length:'" + imageEntryArray.length + "'");

                    long start2 = System.currentTimeMillis();

                    boolean foundInvalid = false;
                    // Progress is sent every m lines, where m is 3% of the line count, or 2 when
                    // that rounds down to 0. For example, 1000 lines give m = 30, and 20 lines
                    // give 0.6, then 0, then 2.
                    for (int i = 0, n = imageEntryArray.length, m = (int) (n * .03) == 0 ? 2 : (int) (n * .03); i < n; i++) {
                        String fileName, text;
                        int rotation;
                        String imageEntryString = imageEntryArray[i];
                        int index = imageEntryString.indexOf("<");
                        // If there is no '<', then there is no <Category>^<Sub-Category> portion
                        // Just grab the first String, which is 'filename', and the second String, 'rotation'.
                        if (index == -1) {
                            String[] imageEntryProps = imageEntryString.split("\\^");
                            // A line holding only a filename gets rotation 0 and causes a save
                            // after loading, so the file is rewritten as path^0^.
                            if (imageEntryProps.length == 1) {
                                fileName = imageEntryProps[0];
                                rotation = 0;
                                foundInvalid = true;
                            } else {
                                fileName = imageEntryProps[0];
                                rotation = Integer.parseInt(imageEntryProps[1]);
                            }
                            text = "";
                        } // If there is a '<', then the 'text' portion has the <Category>^<Sub-Category>
                        // that is supposed to be displayed in the cell
                        else {
                            // Only the first two '^' fields are used; the text is cut from the
                            // first '<', so its own '^' separators survive. For example,
                            // "/p/a.jpg^90^<Trips^Beach>" gives "/p/a.jpg", 90 and
                            // "<Trips^Beach>".
                            String[] imageEntryProps = imageEntryString.split("\\^");
                            fileName = imageEntryProps[0];
                            try {
                                rotation = Integer.parseInt(imageEntryProps[1]);
                            } catch (NumberFormatException nfe) {
                                // A rotation that is not a number becomes 0 and causes a save, so
                                // the stored line is rewritten with the 0.
                                rotation = 0;
                                foundInvalid = true;
                            }
                            text = imageEntryString.substring(index, imageEntryString.length());
                        }
                        // addEntry skips a filename that is already in the key set, so only the
                        // first of any repeated lines is kept.
                        addEntry(fileName, rotation, text);
                        if (i % m == 0) {
                            fireProgress(i);
                        }
                    }

                    // Save out the file to disk if invalid entries were found
                    if (foundInvalid == true) {
                        save();
                    }
                    // The full line count is sent unconditionally, followed by
                    // AppConstants.noneIndex as a separate final call.
                    fireProgress(imageEntryArray.length);
                    fireProgress(AppConstants.noneIndex);

                    long finish2 = System.currentTimeMillis();

                    System.out.println("DEV:TOTAL_TIME: " + (finish2 - start2) + "(ms)");
                }
            }).start();
        } catch (Exception exception) {
            // Reached only if creating or starting the thread throws.
            spinner.setVisible(false);
        }
    }

    private void fireProgress(int progress) {
        // Listeners run on the calling thread, which during loading is the worker thread, while
        // the listener vector's lock is held.
        synchronized (progressListeners) {
            for (int i = 0; i < progressListeners.size(); i++) {
                ProgressListener listener = (ProgressListener) progressListeners.elementAt(i);
                listener.onProgress(progress);
            }
        }
    }

    private void fireCompletion() {
        synchronized (completionListeners) {
            for (int i = 0; i < completionListeners.size(); i++) {
                CompletionListener listener = (CompletionListener) completionListeners.elementAt(i);
                listener.onPendingChanged();
            }
        }
    }

    public final void addProgressListener(ProgressListener progressListener) {
        if (progressListener != null) {
            synchronized (progressListeners) {
                progressListeners.add(progressListener);
            }
        }
    }

    public final void addCompletionListener(CompletionListener completionListener) {
        if (completionListener != null) {
            synchronized (completionListeners) {
                completionListeners.add(completionListener);
            }
        }
    }

    public final int getPendingCount() {
        synchronized (pendingPaths) {
            return pendingPaths.size();
        }
    }

    /**
     * Returns the rows, in ascending order, whose text passes ImageEntry.matchesTerms. Mode 0
     * needs every term, mode 1 any term, and other modes need every term plus as many terms as the
     * text's '>'-separated parts.
     */
    public final synchronized int[] findMatching(String target[], int mode, MainFrame mainFrame) {
        Vector v = new Vector();
        int matchCounter = 0;
        int rowCount = getEntryCount();
        int modValue = (int) (rowCount * .03) == 0 ? 2 : (int) (rowCount * .03);
        for (int i = 0; i < rowCount; i++) {
            ImageEntry entry = getEntry(i);

            boolean found = entry.matchesTerms(target, mode);

            if (found == true) {
                v.add(new Integer(i));
                matchCounter++;
                if (matchCounter % modValue == 0) {
                    mainFrame.updateSearchProgress(matchCounter, rowCount);
                }
            }
        }
        mainFrame.updateSearchProgress(matchCounter, rowCount);
        int returnArray[] = new int[v.size()];
        for (int j = 0; j < v.size(); j++) {
            Integer i = (Integer) v.elementAt(j);
            returnArray[j] = i.intValue();
        }
        return returnArray;
    }

    final synchronized int getEntryCount() {
        return entries.size();
    }

    final synchronized ImageEntry getEntry(int index) {
        // An index at or past the end gives null, while a negative index reaches Vector.elementAt
        // and throws.
        ImageEntry entry = (index < getEntryCount()) ? (ImageEntry) entries.elementAt(index) : null;

        return entry;
    }

    final synchronized void rotateEntry(int direction, int index) {
        ImageEntry entry = getEntry(index);

        int rotation = entry.getRotation();
        if (direction < 0) {
            rotation -= 90;
        } else {
            rotation += 90;
        }
        // Java's remainder keeps the sign of the dividend, so negative results are mapped back
        // into 0 to 270. For example, 0 - 90 = -90 becomes 270, 270 + 90 = 360 becomes 0, and -270
        // becomes 90.
        rotation = (rotation % 360);
        if (rotation < 0) {
            if (rotation == -90) {
                rotation = 270;
            } else if (rotation == -180) {
                rotation = 180;
            } else {
                rotation = 90;
            }
        }

        entry.setRotation(rotation);

        // Persist the change(s) to disk
        save();
    }

    final synchronized int getRotation(int index) {
        ImageEntry entry = getEntry(index);
        return entry.getRotation();
    }

    /**
     * Returns the rotation of the first entry whose folder + separator + name equals filename.
     * Gives -1 when nothing matches.
     */
    final synchronized int findRotation(String filename) {
        int rotation = -1, n = getEntryCount();
        for (int i = 0; (rotation == -1) && (i < n); i++) {
            ImageEntry entry = getEntry(i);
            // The path is rebuilt from the folder and name parts of the absolute path, so filename
            // only matches in absolute form with the platform separator.
            String s = new StringBuilder(entry.getFolder()).append(AppConstants.fileSeparator).append(entry.getName()).toString();
            rotation = filename.equals(s) ? entry.getRotation() : -1;
        }

        return rotation;
    }

    /**
     * Rewrites the whole store in row order, one path^rotation^text line per entry, with empty
     * text when it is null; loadEntriesAsync reads this same format.
     */
    public final synchronized void save() {
        Object[] entryArray = new Object[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            ImageEntry entry = (ImageEntry) entries.elementAt(i);
            entryArray[i] = entry.serialize();
        }
        FileUtil.writeLines(AppConstants.categorizedPicturesDir, entryArray);
    }

    public final void queuePath(String path) {
        synchronized (pendingPaths) {
            boolean exists = false;
            // pendingPaths is locked before keyIndex, the same order flushPending uses through
            // addEntry.
            synchronized (keyIndex) {
                exists = keyIndex.containsKey(keyOf(path)) || pendingPaths.contains(path);
            }
            // Only a path that is neither indexed nor already queued is added and reported to
            // completion listeners.
            if (!exists) {
                pendingPaths.add(path);
                fireCompletion();
            }
        }
    }

    public final void flushPending() {
        synchronized (pendingPaths) {
            // Each queued path becomes an entry with rotation 0 and null text; holding
            // pendingPaths for the whole loop stops queuePath from adding to the list while it is
            // drained.
            for (int i = 0; i < pendingPaths.size(); i++) {
                String path = (String) pendingPaths.elementAt(i);
                addPathDirect(path);
            }
            // After this the keys are absolute paths, so later checks in queuePath compare against
            // those forms.
            rebuildKeys();
            pendingPaths.clear();
            fireProgress(getEntryCount());
            fireCompletion();
            save();
        }
    }

    /**
     * Rebuilds the key set from the remaining entries, so a removed path is no longer reported as
     * present and can be queued again.
     */
    private void rebuildKeys() {
        keyIndex.clear();
        for (int i = 0; i < entries.size(); i++) {
            ImageEntry entry = (ImageEntry) entries.elementAt(i);
            String id = keyOf(entry.getAbsolutePath());
            keyIndex.put(id, id);
        }
    }

    public final String renameCategory(String oldName, String newName) {
        // ImageEntry.replaceText uses String.replaceAll, where '^' is an anchor, so the pattern
        // escapes it and '<'; the plain form serves the indexOf test. For example, renaming Trips
        // to Travel turns "<Trips^Beach>" into "<Travel^Beach>".
        String oldNameWithRegexEscapes = "\\<" + oldName + "\\^";
        String oldNameWithoutRegexEscapes = "<" + oldName + "^";

        boolean changedFlag = false;

        int rowCount = getEntryCount();

        // Calculate how often the progress meter should be updated
        int progressModValue = (int) (rowCount * .03) == 0 ? 2 : (int) (rowCount * .03);

        // Only save after all rows are processed
        for (int i = 0, m = 0; i < rowCount; i++) {
            ImageEntry entry = getEntry(i);

            String text = entry.getText();
            m = text != null ? text.indexOf(oldNameWithoutRegexEscapes) : -1;

            if (m != -1) {
                entry.replaceText(oldNameWithRegexEscapes, "<" + newName + "^");
                changedFlag = true;
            }

            if (i % progressModValue == 0) {
                // Status is shown every progressModValue rows, starting at row 0.
                Mico.showStatus("Processed " + i + " of " + rowCount + " categories.");
            }
        }

        Mico.showStatus("Processed " + rowCount + " of " + rowCount + " categories. Saving changes to disk...");

        // The file is rewritten only if at least one entry changed.
        if (changedFlag == true) {
            save();
        }

        Mico.showStatus("");

        return "";
    }

    public final String renameSubCategory(String category, String oldSubCategory, String newSubCategory) {
        // Matching the whole <category^sub> token, '>' included, leaves the same sub-category name
        // under another category alone. For example, "<Trips^Beach>" becomes "<Trips^Coast>".
        String oldSubCategoryWithRegexEscapes = "\\<" + category + "\\^" + oldSubCategory + "\\>";
        String oldSubCategoryWithoutRegexEscapes = "<" + category + "^" + oldSubCategory + ">";

        String newSubCategoryFullName = "<" + category + "^" + newSubCategory + ">";

        boolean changedFlag = false;

        int rowCount = getEntryCount();

        // Calculate how often the progress meter should be updated
        int modValue = (int) (rowCount * .03);
        System.out.println("DEV:rowCount:'" + rowCount + "'  modValue:'" + modValue + "'");
        if (modValue == 0) {
            modValue = 2;
        }

        // Only save after all rows are processed
        for (int i = 0, m = 0; i < rowCount; i++) {
            ImageEntry entry = getEntry(i);

            String text = entry.getText();
            m = text != null ? text.indexOf(oldSubCategoryWithoutRegexEscapes) : -1;

            if (m != -1) {
                entry.replaceText(oldSubCategoryWithRegexEscapes, newSubCategoryFullName);
                changedFlag = true;
            }

            if (i % modValue == 0) {
                Mico.showStatus("Processed " + i + " of " + rowCount + " sub-categories.");
            }
        }
        Mico.showStatus("Processed " + rowCount + " of " + rowCount + " sub-categories. Saving changes to disk...");

        if (changedFlag == true) {
            save();
        }

        Mico.showStatus("");

        return "";
    }

    private synchronized void addPathDirect(String path) {
        // The null text makes the new entry empty until it is categorised.
        addEntry(path, 0, null);
    }

    private synchronized void addEntry(String filename, int rotation, String text) {
        ImageEntry entry = null;
        String id = keyOf(filename);
        synchronized (keyIndex) {
            // The check and the insert run together under keyIndex's lock, so two threads adding
            // one filename produce a single entry and the second one only logs.
            if (!keyIndex.containsKey(id)) {
                keyIndex.put(id, id);
                entry = new ImageEntry(filename, rotation, text);
                entries.add(entry);
            } else {
                System.out.println("DEV:[" + Thread.currentThread().getName() + "]:NOT adding:filename:'" + filename + "'");
            }
        }
    }

    private static String keyOf(String s) {
        // No normalising is done, so two spellings of the same file are different keys.
        return s;
    }
}
