/*
 * Lists the three animation kinds, each tied to the lowercase string key that getValue returns;
 * getEntries returns all constants as a list built once.
 */
package org.brivirel.features.batchanimator;

import kotlin.enums.EnumEntries;

public enum AnimatorType {
    SCALE("scale"),
    TRANSLATE("translate"),
    OPACITY("opacity");

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String value;

    AnimatorType(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
