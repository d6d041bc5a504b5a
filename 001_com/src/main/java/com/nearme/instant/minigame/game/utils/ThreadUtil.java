package com.nearme.instant.minigame.game.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static final ExecutorService SUB_THREAD = Executors.newSingleThreadExecutor();

    /**
     * Runs the task on the runtime's background thread, one task after another.
     */
    public static void runOnSubThread(Runnable runnable) {
        SUB_THREAD.execute(runnable);
    }
}
