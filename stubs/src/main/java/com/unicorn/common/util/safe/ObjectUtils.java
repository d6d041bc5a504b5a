/*
 * Stand-in for the com.unicorn.common utility library (not served by the registry): null checks.
 */
package com.unicorn.common.util.safe;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
