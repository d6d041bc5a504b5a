/*
 * Adds to StringHolder2 a mutable int value, initially 0, with a getter and setter.
 */
package app.core;

public class CountState extends StringHolder2 {
    public int value = 0;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
