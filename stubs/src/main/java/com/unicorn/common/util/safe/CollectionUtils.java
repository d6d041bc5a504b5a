/*
 * Stand-in for the com.unicorn.common utility library (not served by the registry): null-safe
 * collection helpers, CollectionUtils form.
 */
package com.unicorn.common.util.safe;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
