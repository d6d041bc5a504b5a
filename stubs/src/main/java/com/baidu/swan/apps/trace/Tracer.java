// Stand-in for com.baidu.swan.apps.trace.Tracer of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. The figures the runtime watches: the app storage's size.
package com.baidu.swan.apps.trace;

public final class Tracer {
    public static final Index<Long> INDEX_STORAGE_SIZE = new Index<>("storage_size");

    private static final Tracer INSTANCE = new Tracer();

    private Tracer() {
    }

    public static Tracer get() {
        return INSTANCE;
    }

    /** The runtime's error trace goes to Baidu's statistics, which upload nothing here: written to the log. */
    public void record(ErrCode error) {
        com.baidu.swan.apps.console.SwanAppLog.e("Tracer", String.valueOf(error));
    }
}
