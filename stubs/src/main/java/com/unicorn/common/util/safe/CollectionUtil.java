/*
 * Stand-in for the com.unicorn.common utility library (not served by the registry): null-safe
 * collection helpers.
 */
package com.unicorn.common.util.safe;

import java.util.Collection;
import java.util.List;

public final class CollectionUtil {

    /**
     * What forEach does with each item: the item, its index and the list walked.
     */
    public interface ItemAction<T> {
        void accept(T item, int index, List<T> list);
    }

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static <T> void forEach(List<T> list, ItemAction<T> action) {
        if (list == null || action == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            action.accept(list.get(i), i, list);
        }
    }
}
