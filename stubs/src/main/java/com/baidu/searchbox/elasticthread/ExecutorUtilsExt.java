// Stand-in for com.baidu.searchbox.elasticthread.ExecutorUtilsExt of Baidu's searchbox elastic
// thread pool (no registry serves it): called members only. Tasks posted under the same key run
// one after another on that key's own thread, in the order they were posted.
package com.baidu.searchbox.elasticthread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorUtilsExt {
    private static final Map<String, ExecutorService> SERIAL_EXECUTORS = new HashMap<>();

    private ExecutorUtilsExt() {
    }

    public static void postOnSerial(Runnable runnable, String key) {
        ExecutorService executor;
        synchronized (SERIAL_EXECUTORS) {
            executor = SERIAL_EXECUTORS.get(key);
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(r -> {
                    Thread thread = new Thread(r, "serial-" + key);
                    thread.setDaemon(true);
                    return thread;
                });
                SERIAL_EXECUTORS.put(key, executor);
            }
        }
        executor.execute(runnable);
    }
}
