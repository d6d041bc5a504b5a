package app.core.v100800;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Last card-data update time per package, page path and card session; 0 when none was recorded.
 */
public final class PageUsage {
    public static final PageUsage instance = new PageUsage();

    private final ConcurrentHashMap<String, Long> updateTimes = new ConcurrentHashMap<>();

    public long getUpdateTime(String packageName, String path, String cardSession) {
        Long time = updateTimes.get(packageName + "|" + path + "|" + cardSession);
        return time == null ? 0L : time;
    }
}
