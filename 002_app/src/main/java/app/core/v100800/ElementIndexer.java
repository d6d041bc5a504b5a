/*
 * Visits elements of a snapshot and checks each one against the bridge's previously recorded
 * entries. Mode 0 appends every element's id to the shared list, and for elements with no parent
 * in the snapshot it passes the old parent's id and the element's id to bridge.g.b. Mode 1 skips
 * ids that are already in that list and reports elements whose parent object has changed in the
 * same way. The shared list is how a mode 0 pass feeds a later mode 1 pass.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.Collections;

public final class ElementIndexer implements ElementAccumulator {
    public final int mode;
    public final com.facebook.stetho.inspector.elements.b bridge;
    public final ElementSnapshot source;
    public final ArrayList sortedIds;

    /**
     * The two constructors differ only in argument order, and that order alone selects mode 0 or
     * mode 1.
     */
    public ElementIndexer(com.facebook.stetho.inspector.elements.b bridge, ElementSnapshot source, ArrayList sortedIds) {
        this.mode = 0;
        this.bridge = bridge;
        this.source = source;
        this.sortedIds = sortedIds;
    }

    public ElementIndexer(com.facebook.stetho.inspector.elements.b bridge, ArrayList sortedIds, ElementSnapshot source) {
        this.mode = 1;
        this.bridge = bridge;
        this.sortedIds = sortedIds;
        this.source = source;
    }

    @Override // app.core.v100800.ElementAccumulator
    public final void store(Object element) {
        int i = this.mode;
        ElementSnapshot snapshot = this.source;
        ArrayList sortedIds = this.sortedIds;
        com.facebook.stetho.inspector.elements.b bridge = this.bridge;
        switch (i) {
            case 0: {
                int id = bridge.c.getId(element);
                ObjectListTuple entry = snapshot.getEntry(element);
                // Only elements that appear in the snapshot with a null parent are checked;
                // elements that are absent from the snapshot are skipped here but still get their
                // id recorded.
                if (entry != null && entry.second == null) {
                    ObjectListTuple previous = bridge.f.getEntry(element);
                    ElementIdMap idMap = bridge.c;
                    // Nothing is reported when the element has no earlier entry, because there is
                    // then no previous parent to name.
                    if (idMap != null && previous != null) {
                        int parentId = idMap.getId(previous.second);
                        bridge.g.b(parentId, id);
                    }
                }
                // Ids are appended in visit order, but mode 1 binary-searches this list, which
                // gives defined results only if the list is sorted ascending by then.
                sortedIds.add(Integer.valueOf(id));
                break;
            }
            default: {
                int id = bridge.c.getId(element);
                // A negative search result means the id was not collected, so only elements that
                // were not already recorded are examined.
                if (Collections.binarySearch(sortedIds, Integer.valueOf(id)) < 0) {
                    ObjectListTuple previous = bridge.f.getEntry(element);
                    if (previous != null) {
                        ObjectListTuple current = snapshot.getEntry(element);
                        if (current != null) {
                            Object currentParent = current.second;
                            Object previousParent = previous.second;
                            // Parents are compared by reference, so a move counts only when the
                            // parent is a different object.
                            if (currentParent != previousParent) {
                                ElementIdMap idMap = bridge.c;
                                if (idMap != null) {
                                    int parentId = idMap.getId(previousParent);
                                    bridge.g.b(parentId, id);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
