package app.core.v100800;

/**
 * Companion that UnsignedByte creates once when it loads; the int only selects the constructor.
 */
public final class UnsignedByteCompanion {
    public UnsignedByteCompanion(int marker) {
    }
}
