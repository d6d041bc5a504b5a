/*
 * Stand-in for the com.unicorn.common utility library (not served by the registry): null-safe
 * list helpers, SafeUtils form.
 */
package com.unicorn.common.util.safe;

import java.util.Collection;
import java.util.List;

public final class SafeUtils {
    private SafeUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The element at the index, or null outside the list. */
    public static <T> T get(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}
