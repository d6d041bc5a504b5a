/*
 * A map whose entry set is a fresh IdNotInSetFilter view over the given EntryProvider, tagged with
 * this map's mode.
 */
package app.core.v100800;

import java.util.AbstractMap;
import java.util.Set;

public final class EntryMap extends AbstractMap {
    public final EntryProvider source;
    public final int mode;

    public EntryMap(EntryProvider source, int mode) {
        this.source = source;
        this.mode = mode;
    }

    @Override
    public final Set entrySet() {
        EntryProvider entryProvider = source;
        // Each call builds a new view; the mode is copied onto it so the view reflects this map's
        // mode.
        IdNotInSetFilter entries = new IdNotInSetFilter(2, entryProvider);
        entries.mode = this.mode;
        return entries;
    }
}
