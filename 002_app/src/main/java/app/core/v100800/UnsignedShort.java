/*
 * Boxes a short whose bits are read as unsigned for ordering and printing. Equals and hashCode use
 * the raw signed value.
 */
package app.core.v100800;

/**
 * Wrapper around an unsigned {@code short}.
 */
public final class UnsignedShort implements Comparable {
    public final short value;

    static {
        new UnsignedShortCompanion(0);
    }

    public UnsignedShort(short value) {
        this.value = value;
    }

    @Override
    public int compareTo(Object other) {
        // Masking with 0xFFFF maps (short) -1 to 65535, so it sorts above 1.
        return Intrinsics.compare(this.value & 0xFFFF, ((UnsignedShort) other).value & 0xFFFF);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UnsignedShort && this.value == ((UnsignedShort) other).value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value & 0xFFFF);
    }
}
