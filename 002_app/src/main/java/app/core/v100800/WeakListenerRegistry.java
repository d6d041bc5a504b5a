/*
 * Maps non-negative int keys to weakly held Startable objects, creating the map on first
 * registration.
 */
package app.core.v100800;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class WeakListenerRegistry {
    public HashMap entries;

    public final void register(int i, Startable startable) {
        // A negative key or null startable is ignored; a repeated key replaces the earlier entry.
        if (i >= 0 && startable != null) {
            if (this.entries == null) {
                this.entries = new HashMap();
            }
            // The weak reference lets a registered object be garbage-collected while still listed.
            this.entries.put(Integer.valueOf(i), new WeakReference(startable));
        }
    }

    public final void unregister(int i) {
        HashMap hashMap = this.entries;
        // Unregistering before any registration, or with an absent key, does nothing.
        if (hashMap == null) {
            return;
        }
        hashMap.remove(Integer.valueOf(i));
    }
}
