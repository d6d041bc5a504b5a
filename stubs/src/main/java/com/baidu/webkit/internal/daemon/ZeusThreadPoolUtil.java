// Stand-in for com.baidu.webkit.internal.daemon.ZeusThreadPoolUtil of Baidu's T7 (Zeus) webkit SDK
// (no registry serves it): called members only; runs the SDK's background work on one worker thread.
package com.baidu.webkit.internal.daemon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ZeusThreadPoolUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "zeus-worker");
        thread.setDaemon(true);
        return thread;
    });

    private ZeusThreadPoolUtil() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Runs work that does not need the Zeus kernel loaded; here the same worker runs it. */
    public static void executeIgnoreZeus(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
