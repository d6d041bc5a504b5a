/*
 * Holds a raw HashMap registry together with a flag that the only constructor sets to true.
 */
package app.core.v100800;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;

public final class CacheRegistry {
    public final boolean enabled;
    public final HashMap registry;

    @VisibleForTesting
    public CacheRegistry() {
        this.registry = new HashMap();
        this.enabled = true;
    }
}
