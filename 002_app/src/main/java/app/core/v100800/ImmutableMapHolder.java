/*
 * Keeps a read-only copy of map, made on the first snapshot call; later changes to map are not
 * seen, because nothing in this class clears the cached copy.
 */
package app.core.v100800;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImmutableMapHolder {
    public Map unmodifiable;
    public final HashMap map = new HashMap();

    public final synchronized Map snapshot() {
        if (this.unmodifiable == null) {
            this.unmodifiable = Collections.unmodifiableMap(new HashMap(this.map));
        }
        return this.unmodifiable;
    }
}
