/*
 * Stand-in for the com.unicorn.common utility library (not served by the registry): null-safe
 * collection helpers, CollectionUtils form.
 */
package com.unicorn.common.util.safe;

import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** The element at the index, or null outside the list. */
    public static <T> T get(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}
