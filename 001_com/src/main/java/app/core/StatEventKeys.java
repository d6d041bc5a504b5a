package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The web container's statistic events of its account bridge calls: the call's name and how it
 * ended ("success" or "failed").
 */
public final class StatEventKeys {
    private StatEventKeys() {
    }

    public static Map<String, String> refreshTokenEvent(String result) {
        return event("refreshToken", result);
    }

    public static Map<String, String> showLoginEvent(String result) {
        return event("showLogin", result);
    }

    private static Map<String, String> event(String name, String result) {
        Map<String, String> event = new HashMap<>();
        event.put("event", name);
        event.put("result", result);
        return event;
    }
}
