// Stand-in for com.baidu.swan.apps.stable.SwanAppStabilityTracer of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. It traces steps for Baidu's stability
// reports, absent here: a trace is recorded nowhere.
package com.baidu.swan.apps.stable;

public final class SwanAppStabilityTracer {
    private static final SwanAppStabilityTracer INSTANCE = new SwanAppStabilityTracer();

    public static SwanAppStabilityTracer getInstance() {
        return INSTANCE;
    }

    public void recordTrace(String step) {
    }

    /** The recorded steps go to Baidu's statistics, which upload nothing here: no file is written. */
    public void saveTraceToFileIfNeed() {
    }
}
