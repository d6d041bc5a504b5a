// Stand-in for com.baidu.searchbox.elasticthread.ExecutorUtilsExt of Baidu's searchbox elastic
// thread pool (no registry serves it): called members only. Tasks posted under the same key run
// one after another on that key's own thread, in the order they were posted (a delayed one when due).
package com.baidu.searchbox.elasticthread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtilsExt {
    private static final Map<String, ScheduledExecutorService> SERIAL_EXECUTORS = new HashMap<>();

    private ExecutorUtilsExt() {
    }

    public static void postOnSerial(Runnable runnable, String key) {
        serial(key).execute(runnable);
    }

    /** Runs the task on the key's serial thread after the delay, in order with the key's other tasks. */
    public static void delayPostOnSerial(Runnable runnable, String key, long delayMillis) {
        serial(key).schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    private static ScheduledExecutorService serial(String key) {
        ScheduledExecutorService executor;
        synchronized (SERIAL_EXECUTORS) {
            executor = SERIAL_EXECUTORS.get(key);
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread thread = new Thread(r, "serial-" + key);
                    thread.setDaemon(true);
                    return thread;
                });
                SERIAL_EXECUTORS.put(key, executor);
            }
        }
        return executor;
    }

    /** Runs the task on the key's own thread (the elastic pool's priority is not kept here). */
    public static void postOnElastic(Runnable runnable, String key, int priority) {
        postOnSerial(runnable, key);
    }
}
