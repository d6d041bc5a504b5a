package app.core.v100800;

import android.util.ArrayMap;

/**
 * What an animation reports its start, iteration and end events to.
 */
public interface EventTarget {
    void dispatchEvent(String type, ArrayMap params);
}
