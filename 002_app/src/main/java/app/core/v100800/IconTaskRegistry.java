package app.core.v100800;

import java.util.concurrent.ConcurrentHashMap;

/** The app icon loads running now, by request key. */
public final class IconTaskRegistry {
    public static final ConcurrentHashMap<String, AppIconTask> TASKS = new ConcurrentHashMap<>();
}
