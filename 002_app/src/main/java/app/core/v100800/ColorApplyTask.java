/*
 * Holds an applier, a position and a value so the apply call can run later as a PendingAction; run
 * passes both ints through unchanged.
 */
package app.core.v100800;

public final class ColorApplyTask implements PendingAction {

    public final ColorApplier applier;
    public final int position;
    public final int value;

    public ColorApplyTask(ColorApplier applier, int position, int value) {
        this.applier = applier;
        this.position = position;
        this.value = value;
    }

    @Override
    public final void run() {
        this.applier.apply(this.position, this.value);
    }
}
