/*
 * Holds a single mutable int, with MODE_NONE, MODE_ACTIVE and MODE_PAUSED declared as 0, 1 and 2.
 */
package app.core;

public class MutableInt {

    public static final int MODE_ACTIVE = 1;
    public static final int MODE_NONE = 0;
    public static final int MODE_PAUSED = 2;

    public int value;

    public MutableInt(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
