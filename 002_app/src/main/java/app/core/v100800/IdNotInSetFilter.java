/*
 * Passes a map entry only when the IdGroup in its value lacks key, which is set through the public
 * field before filtering.
 */
package app.core.v100800;

import java.util.Map;

public final class IdNotInSetFilter extends EntryFilter {

    public int key;

    @Override
    public final boolean accept(Map.Entry entry) {
        IdGroup group = (IdGroup) entry.getValue();
        int currentKey = this.key;
        return !group.ids.contains(currentKey);
    }

    public IdNotInSetFilter(int index, Object value) {
        super(index, value);
    }
}
