package com.teldetia.mico;

/**
 * Wrapper class representing a value containing a label (for the combobox) and an enabled state flag which is toggled to
 * enable or disable an action in the combobox.
 */
final class ActionChoice {
    /**
     * CategoryPanel tells choices apart by identity, not by label.
     */
    Object label;
    boolean enabled;

    /**
     * Construct an ActionChoice object allowing the caller to control whether it is enabled or disabled.
     *
     * @param label The label value of this action choice.
     * @param enabled The enabled flag, indicating whether or not the action should be performed.
     */
    private ActionChoice(final Object label, final boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

    /**
     * Create an enabled ActionChoice object.
     *
     * @param label The label value of this enabled action choice.
     */
    ActionChoice(final Object label) {
        this(label, true);
    }

    /**
     * When false, the panel ignores the choice and the renderer greys it out.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(final boolean flag) {
        enabled = flag;
    }

    @Override
    public final String toString() {
        // This text is what the combo shows; label must not be null.
        return label.toString();
    }
}
