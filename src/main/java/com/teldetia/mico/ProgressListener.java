package com.teldetia.mico;

/**
 * EntryIndex passes row indices, counts or AppConstants.noneIndex.
 */
public interface ProgressListener {

    // Receives a progress value
    public abstract void onProgress(int i);
}
