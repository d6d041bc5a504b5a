/*
 * Mutable holder for a single array of ArrayEntry items.
 */
package app.core.v100800;

public final class ArrayHolder {
    public ArrayEntry[] items;
}
