/*
 * Thread factory that makes normal-priority threads named from a prefix and a counter, each
 * reporting uncaught exceptions through the shared CrashHandler.
 */
package com.ixtavio.cmn.biz.web.cache.engine.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private String namePrefix;
    private AtomicInteger threadNumber;

    public NamedThreadFactory(String name) {
        this.namePrefix = name + "_";
        this.threadNumber = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet starts from 1, so a factory named "cache" yields "cache_1", "cache_2"
        // and so on; the atomic counter keeps names distinct under concurrent creation.
        String name = namePrefix + threadNumber.incrementAndGet();
        Thread thread = new Thread(runnable, name);
        thread.setUncaughtExceptionHandler(CrashHandler.getInstance());
        thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
