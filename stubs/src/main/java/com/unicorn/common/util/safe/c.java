/*
 * Stand-in for the obfuscated collection helper c of the com.unicorn.common utility library (not
 * served by the registry): h tells whether a collection is null or empty.
 */
package com.unicorn.common.util.safe;

import java.util.Collection;

public final class c {
    private c() {
    }

    public static boolean h(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
