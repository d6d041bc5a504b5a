/*
 * Lists the two easing kinds, each keyed by the string that getValue returns; getEntries exposes
 * all constants as a list built once.
 */
package org.brivirel.features.batchanimator;

import kotlin.enums.EnumEntries;

public enum Easing {
    LINEAR("linear"),
    CUBIC_BEZIER("cubic-bezier");

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String value;

    Easing(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
