/*
 * Wraps a byte and treats it as unsigned, 0 to 255, for ordering and text, while equality and
 * hashing use the raw byte.
 */
package app.core.v100800;

public final class UnsignedByte   implements Comparable {
        public final byte value;

        static {
                new UnsignedByteCompanion(0);
        }

        public  UnsignedByte(byte value) {
                this.value = value;
        }

        @Override
        public final int compareTo(Object other) {
                // Masking with 0xff turns byte -1 into 255, so it sorts above 1. A
                // non-UnsignedByte argument throws ClassCastException.
                byte otherValue = ((UnsignedByte) other).value;
                // Compare as unsigned values
                return Intrinsics.compare(this.value & 0xff, otherValue & 0xff);
        }

        @Override
        public final String toString() {
                // For example, byte -128 prints as "128".
                return String.valueOf((long)this.value & 255L);
        }

        @Override
        public final boolean equals(Object other) {
                return other instanceof UnsignedByte && this.value == ((UnsignedByte) other).value;
        }

        @Override
        public final int hashCode() {
                // The hash is the signed byte, so 255 hashes to -1; this stays consistent with
                // equals.
                return this.value;
        }
}
