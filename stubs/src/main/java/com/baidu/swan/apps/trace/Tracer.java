// Stand-in for com.baidu.swan.apps.trace.Tracer of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. The figures the runtime watches: the app storage's size.
package com.baidu.swan.apps.trace;

public final class Tracer {
    public static final Index<Long> INDEX_STORAGE_SIZE = new Index<>("storage_size");

    private Tracer() {
    }
}
