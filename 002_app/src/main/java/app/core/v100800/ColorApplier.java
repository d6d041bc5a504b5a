package app.core.v100800;

/**
 * Applies a colour value at a position; ColorApplyTask defers one such call.
 */
public interface ColorApplier {
    void apply(int position, int value);
}
