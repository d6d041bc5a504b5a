/*
 * Value pairing a nullable name with a boolean. Equality needs the exact same class, the same name
 * (two nulls count as equal) and the same flag, and hashCode combines the same two parts.
 */
package app.core.v100800;

import android.text.TextUtils;

public final class TaggedFlag {
    public final String name;
    public final boolean flag;

    public TaggedFlag(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object == null || object.getClass() != TaggedFlag.class) {
            return false;
        } else {
            TaggedFlag other = (TaggedFlag)object;
            return TextUtils.equals(this.name, other.name) && this.flag == other.flag;
        }
    }

    @Override
    public int hashCode() {
        int nameHash = 0;
        String name = this.name;
        if (name != null) {
            nameHash = name.hashCode();
        }
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        short flagHash;
        if (this.flag) {
            flagHash = 1231;
        } else {
            flagHash = 1237;
        }

        // For example, name "a" (hash 97) with flag true gives (97 + 31) * 31 + 1231 = 5199; a
        // null name with false gives 31 * 31 + 1237 = 2198.
        return (nameHash + 31) * 31 + flagHash;
    }
}
