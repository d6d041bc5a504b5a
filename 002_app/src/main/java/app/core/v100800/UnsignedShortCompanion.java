package app.core.v100800;

/**
 * Companion that UnsignedShort creates once when it loads; the int only selects the constructor.
 */
public final class UnsignedShortCompanion {
    public UnsignedShortCompanion(int marker) {
    }
}
