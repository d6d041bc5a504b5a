/*
 * Slot flags; start and end stay -1, and only currentIndex can change.
 */
package app.core.v100800;

public final class SlotState {

    public boolean visible;
    public final int startIndex = -1;
    public int currentIndex = -1;
    public final int endIndex = -1;

    public boolean enabled;

    public boolean pinned;
}
