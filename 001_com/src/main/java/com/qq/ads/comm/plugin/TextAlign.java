/*
 * Maps the integers 0, 1 and 2 to three constants and back.
 */
package com.qq.ads.comm.plugin;

public enum TextAlign {
    NO_WRAP(0),
    WRAP(1),
    WRAP_REVERSE(2);

    private final int value;

    public static TextAlign fromValue(int value) {
        switch (value) {
            case 0:
                return NO_WRAP;
            case 1:
                return WRAP;
            case 2:
                return WRAP_REVERSE;
            default:
                // Any other number, such as 3 or -1, throws instead of falling back to a default.
                throw new IllegalArgumentException("Unknown enum value: " + value);
        }
    }

    TextAlign(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
