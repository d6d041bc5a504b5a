// Stand-in for com.baidu.swan.apps.util.SwanAppExecutorUtils of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. IO work and computation each run on their own
// background pool (the name only labels the task).
package com.baidu.swan.apps.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SwanAppExecutorUtils {
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final ExecutorService COMPUTATION =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    private SwanAppExecutorUtils() {
    }

    public static void postOnIO(Runnable runnable, String name) {
        IO.execute(runnable);
    }

    public static void postOnComputation(Runnable runnable, String name) {
        COMPUTATION.execute(runnable);
    }
}
