package app.core.v100800;

/**
 * Holder with no state; the int constructor only delegates.
 */
public final class NoInstanceHolderTwo {
    private NoInstanceHolderTwo() {
    }

    public NoInstanceHolderTwo(int i) {
        this();
    }
}
