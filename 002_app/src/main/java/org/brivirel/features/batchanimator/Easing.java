package org.brivirel.features.batchanimator;

import app.core.v100800.EnumEntryList;

/**
 * Easing kinds. getValue returns the string form, such as "cubic-bezier" with its hyphen.
 */
public enum Easing {
    LINEAR("linear"),
    CUBIC_BEZIER("cubic-bezier");

    private static final EnumEntryList $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String value;

    Easing(String value) {
        this.value = value;
    }

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
