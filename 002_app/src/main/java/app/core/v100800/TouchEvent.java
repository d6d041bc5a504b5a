package app.core.v100800;

/** A touch on an item of a nested list (TaskRunnable3 kind 23 moves its item to the next state). */
public class TouchEvent {
    public final ItemHolder host;

    public TouchEvent(ItemHolder host) {
        this.host = host;
    }
}
