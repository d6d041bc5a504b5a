package app.core.v100800;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The theme callbacks of pages, keyed by their view's hashCode. */
public final class ViewCallbackRegistry {
    public static final Map<Integer, Object> callbacks = new ConcurrentHashMap<>();

    private ViewCallbackRegistry() {
    }
}
