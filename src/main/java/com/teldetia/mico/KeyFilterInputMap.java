/*
 * Hides chosen keystrokes from a component's bindings: get returns null for any excluded key, so
 * no action is found for it, and passes every other lookup on to the parent map.
 */
package com.teldetia.mico;

import javax.swing.InputMap;
import javax.swing.KeyStroke;

public final class KeyFilterInputMap 
extends InputMap {
	
	private KeyStroke[] excludedKeys;

	public KeyFilterInputMap(InputMap parent, KeyStroke[] excludedKeys) {
        setParent(parent);
        this.excludedKeys = excludedKeys;
    }

    @Override
    public final Object get(KeyStroke ks) {
        
    	for (int i = 0; i < excludedKeys.length; i++) {
            if (ks.equals(excludedKeys[i])) {
            	return null;
            }
        }
        return super.get(ks);
    }
}
