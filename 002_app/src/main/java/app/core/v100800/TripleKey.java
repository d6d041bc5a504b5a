/*
 * Value key of three nullable strings, compared field by field with a hash consistent with that
 * equality.
 */
package app.core.v100800;

public final class TripleKey {
    public final String first;
    public final String second;
    public final String third;

    public TripleKey(String key1, String key2, String key3) {
        this.first = key1;
        this.second = key2;
        this.third = key3;
    }

    @Override
    public final boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        // An exact class match is required, not instanceof, so only TripleKey objects compare
        // equal.
        if (another == null || TripleKey.class != another.getClass()) {
            return false;
        }
        TripleKey other = (TripleKey) another;
        return Intrinsics.areEqual(this.first, other.first) && Intrinsics.areEqual(this.second, other.second) && Intrinsics.areEqual(this.third, other.third);
    }

    @Override
    public final int hashCode() {
        int firstHash;
        int secondHash;
        int thirdHash;
        // The hash is (h1 * 31 + h2) * 31 + h3, with null counted as 0. All nulls give 0, and
        // ("a", null, null) gives 97 * 31 * 31 = 93217.
        if (this.first != null) {
            firstHash = this.first.hashCode();
        } else {
            firstHash = 0;
        }
        firstHash *= 31;
        if (this.second != null) {
            secondHash = this.second.hashCode();
        } else {
            secondHash = 0;
        }
        secondHash = (firstHash + secondHash) * 31;
        if (this.third != null) {
            thirdHash = this.third.hashCode();
        } else {
            thirdHash = 0;
        }
        return secondHash + thirdHash;
    }
}
