package app.core.v100800;

/**
 * Holder with no state; the int constructor only delegates.
 */
public final class NoInstanceHolder {
    private NoInstanceHolder() {
    }

    public NoInstanceHolder(int i) {
        this();
    }
}
