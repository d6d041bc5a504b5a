package app.core.v100800;

import androidx.collection.ArraySet;

import java.util.HashMap;

/**
 * Tracks pending keys in an ArraySet and pending values in a HashMap, with a dirty flag that
 * starts out false.
 */
public final class RequestState {
    public final ArraySet pendingKeys;
    public final HashMap pendingValues;
    public boolean dirty;

    public RequestState() {
        dirty = false;
        pendingKeys = new ArraySet();
        pendingValues = new HashMap();
    }
}
