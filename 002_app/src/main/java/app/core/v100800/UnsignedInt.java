package app.core.v100800;

public final class UnsignedInt implements Comparable {
    public final int value;

    static {
        new UnsignedIntCompanion(0);
    }

    public UnsignedInt(int j) {
        this.value = j;
    }

    public final int compareTo(Object obj) {
        int i = ((UnsignedInt) obj).value;
        int i2 = this.value;
        int i3 = Integer.MIN_VALUE ^ i;
        // Flipping the sign bit maps unsigned order onto signed order. For example, -1 becomes
        // Integer.MAX_VALUE and 1 becomes Integer.MIN_VALUE + 1, so -1 sorts after 1.
        return Intrinsics.h(i2 ^ Integer.MIN_VALUE, i3);
    }

    public final boolean equals(Object obj) {
        return (obj instanceof UnsignedInt) && this.value == ((UnsignedInt) obj).value;
    }

    public final int hashCode() {
        return this.value;
    }

    public final String toString() {
        // Masking widens to long without sign extension, so -1 prints as 4294967295.
        return String.valueOf(this.value & 4294967295L);
    }
}
