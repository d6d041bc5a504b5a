package org.brivirel.statistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The source each app was last launched from, kept for the app's statistics. */
public class StatisticsHelper {
    private static final Map<String, Source> sSources = new ConcurrentHashMap<>();

    public static void addPackage(String pkg, Source source) {
        if (pkg != null && source != null) {
            sSources.put(pkg, source);
        }
    }

    /** Null when the app was not launched through a client in this process. */
    public static Source getSource(String pkg) {
        return pkg == null ? null : sSources.get(pkg);
    }
}
