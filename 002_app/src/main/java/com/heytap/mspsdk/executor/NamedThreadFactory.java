/*
 * Builds worker threads for one of two owners, picked by the kind given at construction.
 */
package com.heytap.mspsdk.executor;

import app.core.v100800.Intrinsics;

import com.heytap.mspsdk.core.crash.CrashListenerTask;
import com.oplus.nearx.track.internal.balance.TrackBalanceManager;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int factoryKind;
    public final Object target;

    public NamedThreadFactory(int factoryKind, Object target) {
        this.factoryKind = factoryKind;
        this.target = target;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // factoryKind selects which owner the factory creates threads for
        switch (this.factoryKind) {
            case 0:
                ThreadExecutor threadExecutor = (ThreadExecutor) this.target;
                threadExecutor.getClass();
                // The counter is incremented before it is read, so the first pool thread is
                // "MSPSDK-Pool-1". Each task is wrapped in a CrashListenerTask of kind 1.
                Thread thread = new Thread(new CrashListenerTask(1, threadExecutor, runnable), "MSPSDK-Pool-" + threadExecutor.threadCounter.incrementAndGet());
                // The thread is set non-daemon, so running pool threads do not let the JVM exit.
                thread.setDaemon(false);
                return thread;
            default:
                // Every kind other than 0 lands here, so target must then be a TrackBalanceManager
                // or the cast throws.
                TrackBalanceManager manager = (TrackBalanceManager) this.target;
                int counter = TrackBalanceManager.counter;
                Intrinsics.checkNotNullParameter(manager, "this$0");
                return new Thread(runnable, "track_balance_task_" + manager.id);
        }
    }
}
