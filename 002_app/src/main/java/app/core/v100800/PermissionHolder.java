/*
 * Holds one shared CachePermissionUsed built with argument 0; cannot be instantiated.
 */
package app.core.v100800;

import org.brivirel.cache.CachePermissionUsed;

public final class PermissionHolder {
    public static final CachePermissionUsed permission = new CachePermissionUsed(0);

    private PermissionHolder() {
    }
}
