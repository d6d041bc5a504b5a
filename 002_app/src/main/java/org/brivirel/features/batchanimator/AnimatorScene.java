/*
 * Enumerates the two animation directions, each carrying the integer code that
 * AnimatorResultListener reports under "scene": 1 forward, 2 reversed.
 */
package org.brivirel.features.batchanimator;

import kotlin.enums.EnumEntries;

public enum AnimatorScene {
    EXECUTE(1),
    EXECUTE_BACK(2);

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int value;

    AnimatorScene(int value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
