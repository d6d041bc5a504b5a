package app.core.v100800;

import java.util.HashMap;
import java.util.Map;

/** The animated images of a view, by key. */
public class AnimationRegistry {
    public final Map<String, AnimationTarget> targets = new HashMap<>();

    public void register(String key, AnimationTarget target) {
        targets.put(key, target);
    }

    public void unregister(String key) {
        targets.remove(key);
    }
}
