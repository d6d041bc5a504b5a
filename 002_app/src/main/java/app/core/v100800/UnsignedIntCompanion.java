package app.core.v100800;

/**
 * Companion that UnsignedInt creates once when it loads; the int only selects the constructor.
 */
public final class UnsignedIntCompanion {
    public UnsignedIntCompanion(int marker) {
    }
}
