// Stand-in for com.baidu.swan.apps.util.SwanAppThreadUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; background work on a shared pool (the name and priority
// only label it).
package com.baidu.swan.apps.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SwanAppThreadUtils {
    private static final ExecutorService ELASTIC = Executors.newCachedThreadPool();

    private SwanAppThreadUtils() {
    }

    public static void postOnElastic(Runnable runnable, String name, int priority) {
        ELASTIC.execute(runnable);
    }
}
