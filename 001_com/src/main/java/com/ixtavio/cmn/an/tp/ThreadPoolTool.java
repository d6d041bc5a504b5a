package com.ixtavio.cmn.an.tp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具：io、网络与定时三个池。
 */
public final class ThreadPoolTool {

    private static final ExecutorService IO = Executors.newCachedThreadPool(new NamedFactory("cmn-io"));
    private static final ExecutorService NET = Executors.newCachedThreadPool(new NamedFactory("cmn-net"));
    private static final ScheduledExecutorService SCHEDULE = Executors.newScheduledThreadPool(1, new NamedFactory("cmn-schedule"));

    private ThreadPoolTool() {
    }

    public static ExecutorService io() {
        return IO;
    }

    public static void executeIOTask(Runnable runnable) {
        IO.execute(runnable);
    }

    public static void executeNetTask(Runnable runnable) {
        NET.execute(runnable);
    }

    public static ScheduledFuture<?> scheduleTask(Runnable runnable, long delay, TimeUnit unit) {
        return SCHEDULE.schedule(runnable, delay, unit);
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String mName;
        private final AtomicInteger mCount = new AtomicInteger();

        NamedFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, mName + "-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
