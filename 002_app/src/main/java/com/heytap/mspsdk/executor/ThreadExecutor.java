/*
 * Lazily creates one shared thread pool, backed by a bounded queue that lets it evict tasks when
 * full.
 */
package com.heytap.mspsdk.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadExecutor {
    public static ThreadExecutor instance;
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    public final ThreadPoolExecutor pool;
    public final AtomicLong threadCounter;
    /**
     * The queue holds at most 30 tasks and is static, so every ThreadExecutor instance shares it.
     */
    public static final LinkedBlockingQueue workQueue = new LinkedBlockingQueue(30);

    private ThreadExecutor() {
        this.threadCounter = new AtomicLong(0);
        // Threads beyond the 3 core threads start only once the queue holds 30 tasks. Past 15
        // threads, DiscardOldestPolicy applies.
        this.pool = new ThreadPoolExecutor(3, 15, 60, keepAliveUnit, workQueue, new NamedThreadFactory(0, this), new DiscardOldestPolicy(this));
        // Core threads also end after 60 seconds idle, so an idle pool can drop to zero threads.
        this.pool.allowCoreThreadTimeOut(true);
    }

    public static synchronized ThreadExecutor getInstance() {
        // Synchronized lazy check; concurrent first calls share a single executor.
        if (instance == null) {
            instance = new ThreadExecutor();
        }
        return instance;
    }
}
