/*
 * Mutable parse-token record whose index fields start at -1 and whose text fields start empty.
 * addIndexOffset shifts an index only when two strings match.
 */
package app.core.v100800;

import java.util.Collections;
import java.util.List;

public final class ParsedToken {
    public int startIndex;
    public final int unset = -1;
    public int minIndex = -1;
    public int maxIndex = -1;
    public int tokenIndex = -1;
    public final int parentIndex = -1;
    public String name = "";
    public String value = "";
    public List children = Collections.emptyList();
    public String type = "";
    public int endIndex;
    public String error = null;
    public boolean quoted = false;
    public boolean escaped = false;

    /**
     * Returns i unchanged when str is empty or i is -1, returns i + i2 when str equals str2, and
     * returns -1 otherwise. Example: (5, "a", 3, "a") gives 8, and (5, "a", 3, "b") gives -1.
     */
    public static int addIndexOffset(int i, String str, int i2, String str2) {
        if (str.isEmpty() || i == -1) {
            return i;
        }

        if (str.equals(str2)) {
            return i + i2;
        }

        return -1;
    }
}
