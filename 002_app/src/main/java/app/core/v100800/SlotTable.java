/*
 * Holds two parallel arrays, values and slots, both sized by the count given at construction.
 */
package app.core.v100800;

public final class SlotTable {
    public final Object[] values;
    public final Slot[] slots;

    public SlotTable(Composition composition, int i) {
        this.values = new Object[i];
        this.slots = new Slot[i];
    }
}
