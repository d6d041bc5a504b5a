// Stand-in for com.baidu.swan.apps.launch.tracer.LaunchTracer of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the trace of one launch, written to the log when
// reported.
package com.baidu.swan.apps.launch.tracer;

import com.baidu.swan.apps.console.SwanAppLog;

public final class LaunchTracer {
    private final String mLaunchId;
    private final StringBuilder mLog = new StringBuilder();

    private LaunchTracer(String launchId) {
        mLaunchId = launchId;
    }

    public static LaunchTracer get(String launchId) {
        return new LaunchTracer(launchId);
    }

    public LaunchTracer log(String message) {
        mLog.append(message).append('\n');
        return this;
    }

    public LaunchTracer log() {
        return this;
    }

    public LaunchTracer traceTopMsg() {
        return this;
    }

    public LaunchTracer traceMsg() {
        return this;
    }

    public void reportLog() {
        SwanAppLog.i("LaunchTracer", "[" + mLaunchId + "] " + mLog);
    }
}
