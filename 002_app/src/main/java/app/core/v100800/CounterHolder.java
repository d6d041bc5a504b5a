/*
 * Holds one mutable int field, count, which starts at zero.
 */
package app.core.v100800;

public final class CounterHolder {
    public int count;
}
