package app.core.v100800;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The lite cards' data that their providers allowed to be cached ("supportCache"), by package, card path and card
 * session, with the time it was saved. A card's entries go when its view is destroyed.
 */
public final class CardCache {
    public static final CardCache INSTANCE = new CardCache();

    private final Map<String, Map<String, Object[]>> entries = new ConcurrentHashMap<>();

    public static CardCache getInstance() {
        return INSTANCE;
    }

    public void save(String pkg, String path, String data, String session, long time) {
        Map<String, Object[]> sessions = entries.get(pkg + '/' + path);
        if (sessions == null) {
            sessions = new ConcurrentHashMap<>();
            entries.put(pkg + '/' + path, sessions);
        }
        sessions.put(session, new Object[] {data, time});
    }

    /** When the data of this card and session was saved; 0 when none is. */
    public long getSaveTime(String pkg, String path, String session) {
        Map<String, Object[]> sessions = entries.get(pkg + '/' + path);
        Object[] saved = sessions == null ? null : sessions.get(session);
        return saved == null ? 0L : (Long) saved[1];
    }

    /** The data saved for this card and session; null when none is. */
    public String get(String pkg, String path, String session) {
        Map<String, Object[]> sessions = entries.get(pkg + '/' + path);
        Object[] saved = sessions == null ? null : sessions.get(session);
        return saved == null ? null : (String) saved[0];
    }

    public void remove(String pkg, String path) {
        entries.remove(pkg + '/' + path);
    }
}
