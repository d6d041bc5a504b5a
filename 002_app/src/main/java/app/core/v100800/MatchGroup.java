/*
 * Holds one matched text value together with its TextRange. Equality, hash and the string form all
 * come from these two fields.
 */
package app.core.v100800;

public final class MatchGroup {
    public final String value;
    public final TextRange range;

    public MatchGroup(String value, TextRange range) {
        this.value = value;
        this.range = range;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MatchGroup)) {
            return false;
        }
        MatchGroup group = (MatchGroup) obj;
        String str = value;
        String str2 = group.value;
        if (!Intrinsics.a(str, str2)) {
            return false;
        }
        if (!Intrinsics.a(range, group.range)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Calls hashCode on both fields directly, so a null value or range throws here.
        return (value.hashCode() * 31) + range.hashCode();
    }

    public String toString() {
        return "MatchGroup(value=" + value + ", range=" + range + ')';
    }
}
