/*
 * Holds a code, a version and three read-only lists of names, values and tags.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListSnapshot {
    public final int code;
    public final int version;
    public final List names;
    public final List values;
    public final List tags;

    /**
     * The lists are wrapped as unmodifiable views, not copied, so later changes to the passed
     * ArrayLists still show through.
     */
    public ListSnapshot(int code, int version, ArrayList names, ArrayList values, ArrayList tags) {
        this.code = code;
        this.version = version;
        this.names = Collections.unmodifiableList(names);
        this.values = Collections.unmodifiableList(values);
        this.tags = Collections.unmodifiableList(tags);
    }
}
