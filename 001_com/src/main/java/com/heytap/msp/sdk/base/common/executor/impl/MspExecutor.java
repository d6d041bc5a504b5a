package com.heytap.msp.sdk.base.common.executor.impl;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's worker threads: init, network and request work run here, off the caller's thread.
 */
public class MspExecutor implements Executor {
    private static final MspExecutor INSTANCE = new MspExecutor();
    private final AtomicInteger threadCount = new AtomicInteger();
    private final ExecutorService executor = Executors.newCachedThreadPool(
            runnable -> new Thread(runnable, "MspExecutor-" + threadCount.incrementAndGet()));

    public static MspExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
