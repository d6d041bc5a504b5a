// Stand-in for com.baidu.swan.apps.api.performance.SwanSpecifiedApiMarker of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. Times an API call from markStart to
// markEnd and logs how long it took.
package com.baidu.swan.apps.api.performance;

import com.baidu.swan.apps.console.SwanAppLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SwanSpecifiedApiMarker {
    private static final SwanSpecifiedApiMarker INSTANCE = new SwanSpecifiedApiMarker();

    private final Map<String, Long> mStarts = new ConcurrentHashMap<>();

    public static SwanSpecifiedApiMarker getInstance() {
        return INSTANCE;
    }

    public void markStart(String api) {
        mStarts.put(api, System.currentTimeMillis());
    }

    public void markEnd(String api) {
        Long start = mStarts.remove(api);
        if (start != null) {
            SwanAppLog.i("SwanSpecifiedApiMarker", api + " took " + (System.currentTimeMillis() - start) + "ms");
        }
    }
}
