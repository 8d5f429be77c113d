/*
 * Callback receiving an item with its enabled and refresh flags.
 */
package com.teldetia.mico;

public interface ItemUpdateListener {

    public void onItemUpdate(final String item, final boolean isEnabled, final boolean refresh);
}
