package com.teldetia.mico;

import java.io.File;

/**
 * One image in the index: its path, rotation and category text. The File, absolute path and
 * last-modified time are computed on first use and cached.
 */
public final class ImageEntry {

    private File file;
    private int rotation = -99;
    /**
     * -99 marks the value as not yet read. File.lastModified gives 0 for a missing file, and that
     * 0 is then cached.
     */
    private long lastModified = -99;
    private String text;
    private String path;
    private String absolutePath;

    public ImageEntry(String path, int rotation, String text) {
        this.path = path;
        this.rotation = rotation;
        this.setText(text);
    }

    public final int getRotation() {
        return rotation;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final String getName() {
        return extractPart(1, getAbsolutePath());
    }

    public final String getFolder() {
        return extractPart(0, getAbsolutePath());
    }

    public final String getAbsolutePath() {
        // Resolved once. A relative path is resolved against the working directory at the first
        // call.
        if (absolutePath == null) {
            ensureFile();

            absolutePath = file.getAbsolutePath();
        }
        return absolutePath;
    }

    // Replace the categories or the sub-categories
    public final void replaceText(String target, String replacement) {
        // The target is a regular expression, and text must not be null here; callers check that
        // first.
        String resultString = this.text.replaceAll(target, replacement);
        this.setText(resultString);
    }

    public final void setText(String t) {
        // Interned so that entries sharing the same category text share one string; null is kept
        // as null.
        this.text = (t != null ? t.intern() : t);
    }

    public final void clearText() {
        this.setText(null);
    }

    private void ensureFile() {
        if (file == null) {
            file = new File(path);
        }
    }

    public final String getText() {
        return text;
    }

    public final Long getLastModified() {
        if (lastModified == -99) {
            ensureFile();

            lastModified = file.lastModified();
        }
        return new Long(lastModified);
    }

    public final boolean containsText(String s) {
        int i = -1;
        if (text != null) {
            i = text.indexOf(s);
        }
        return (i != -1);
    }

    /*
     Checks if this entry contains the search terms
     mode 0: matches if all terms are found
     mode 1: matches if any term is found
     otherwise: matches if all terms are found and the entry has the
     same number of terms as the set
     */
    public final boolean matchesTerms(String[] target, int mode) {
        // With an empty target, mode 1 gives false and the other modes give true. Entries without
        // text never match. In the last mode, "<A^B><C^D>" splits on '>' into 2 parts and needs
        // exactly 2 terms.
        boolean found = false;
        int i = 0, n = 0, index = -1;
        if (hasText()) {
            // Match all terms
            if (0 == mode) {
                for (i = 0, n = target.length, found = true; (found) && (i < n); i++) {
                    index = text.indexOf(target[i]);
                    found = (index != -1);
                }
            } // 1 = match any terms
            else if (1 == mode) {
                for (i = 0, n = target.length, found = false; (!found) && (i < n); i++) {
                    index = text.indexOf(target[i]);
                    found = (index != -1);
                }

            } // If the terms are the same number in the set
            else {
                String[] currentArray = text.split("\\>");
                if (target.length != currentArray.length) {
                    return found;
                }
                for (i = 0, n = target.length, found = true; (found) && (i < n); i++) {
                    index = text.indexOf(target[i]);
                    found = (index != -1);
                }
            }
        }
        return found;
    }

    public final Boolean hasText() {
        // Whitespace-only text counts as no text.
        return ((text != null) && (text.trim().length() != 0)) ? Boolean.TRUE : Boolean.FALSE;
    }

    public final String serialize() {
        // Writes "path^rotation^text", the line format loadEntriesAsync reads back; null text
        // leaves a trailing '^'.
        StringBuilder sb = new StringBuilder();
        sb.append(getAbsolutePath());
        sb.append("^");
        sb.append(rotation);
        sb.append("^");
        if (text != null) {
            sb.append(text);
        }
        return sb.toString();
    }

    /*
     Takes a mode and an absolute file path and breaks out the folder
     portion or the name portion of the path
     0 breaks out the folder portion
     otherwise breaks out the name portion
     The portions are determined by splitting the path along the file
     separator
     */
    private static String extractPart(int mode, String absoluteFilename) {

        /*
        On Windows the separator is a backslash, which has to be escaped
        with a second backslash to be used as a regular expression
        */
        String escape = "";
        // With '/' as separator, "/home/u/a.jpg" gives name "a.jpg" and folder "/home/u".
        if ('\\' == File.separatorChar) {
            escape = escape + AppConstants.fileSeparator;
        }

        String separatorPattern = escape + AppConstants.fileSeparator;

        String split[] = absoluteFilename.split(separatorPattern);
        String part = split[split.length - 1];
        if (mode == 0) {
            part = absoluteFilename.substring(0, absoluteFilename.indexOf("" + AppConstants.fileSeparator + part));
        }

        return part;
    }
}
