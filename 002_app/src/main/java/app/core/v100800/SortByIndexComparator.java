/*
 * Orders IndexedItem objects by ascending position; Integer.compare avoids the overflow that
 * subtracting positions could cause.
 */
package app.core.v100800;

import java.util.Comparator;

public final class SortByIndexComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        IndexedItem indexedItem = (IndexedItem) obj;
        return Integer.compare(indexedItem.position, ((IndexedItem) obj2).position);
    }
}
