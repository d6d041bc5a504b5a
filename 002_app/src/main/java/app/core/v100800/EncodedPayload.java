/*
 * Immutable holder pairing a version number and a compression flag with a primary and a secondary
 * byte array.
 */
package app.core.v100800;

public final class EncodedPayload {

    public final int version;
    public final boolean compressed;
    public final byte[] primary;
    public final byte[] secondary;

    public EncodedPayload(final int version, final boolean compressed,
                          final byte[] primary, final byte[] secondary) {
        this.version = version;
        this.compressed = compressed;
        // The arrays are kept as passed rather than copied, so changes the caller makes afterwards
        // show through.
        this.primary = primary;
        this.secondary = secondary;
    }
}
