package org.brivirel.features.batchanimator;

import app.core.v100800.EnumEntryList;

/**
 * Kinds of animated property. getValue returns the lowercase string name, such as "translate".
 */
public enum AnimatorType {
    SCALE("scale"),
    TRANSLATE("translate"),
    OPACITY("opacity");

    private static final EnumEntryList $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String value;

    AnimatorType(String value) {
        this.value = value;
    }

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
