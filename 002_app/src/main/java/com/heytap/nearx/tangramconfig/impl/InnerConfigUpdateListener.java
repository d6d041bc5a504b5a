/*
 * Relays configuration-update events from one source to many registered listeners. The four
 * interface callbacks run nothing inline: each checks its arguments, wraps them with this object
 * in a task and hands that task to a thread pool, or to the IO scheduler for failures, so the
 * caller is not held up by listener code. The static notify methods loop over the shared listener
 * list and deliver one event to each listener. Listeners must be added through
 * addConfigUpdateListener before an event is raised in order to receive it.
 */
package com.heytap.nearx.tangramconfig.impl;

import app.core.v100800.ConfigUpdateRunnable;
import app.core.v100800.Intrinsics;
import app.core.v100800.TaskRunner;

import com.heytap.mspsdk.core.crash.CrashListenerTask;
import com.heytap.nearx.tangramconfig.TangramConfigCtrl;
import com.heytap.nearx.tangramconfig.api.CheckUpdateStatus;
import com.heytap.nearx.tangramconfig.api.IConfigUpdateListener;
import com.heytap.nearx.tangramconfig.bean.CheckupdateInfo;
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo;
import com.heytap.nearx.tangramconfig.observable.Scheduler;
import com.heytap.nearx.tangramconfig.util.ThreadUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public final class InnerConfigUpdateListener implements IConfigUpdateListener {
    /**
     * Kept only so callers can reach it through getController; no event path in this class reads
     * it.
     */
    private final TangramConfigCtrl controller;
    /**
     * Copy-on-write lets a notifier iterate a snapshot while another thread adds a listener, with
     * no ConcurrentModificationException; a listener added mid-loop first receives the next event.
     */
    private final CopyOnWriteArrayList<IConfigUpdateListener> updateListeners;

    public InnerConfigUpdateListener(TangramConfigCtrl controller) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        this.controller = controller;
        this.updateListeners = new CopyOnWriteArrayList<>();
    }

    public final TangramConfigCtrl getController() {
        return controller;
    }

    // Entry points used by the runnables posted to the worker threads.
    public static void runConfigUpdateProgress(InnerConfigUpdateListener owner, CheckupdateInfo checkupdateInfo, ConfigVersionInfo configVersionInfo) {
        notifyConfigUpdateProgress(owner, checkupdateInfo, configVersionInfo);
    }

    public static void runConfigUpdateAfter(InnerConfigUpdateListener owner, ConfigVersionInfo state) {
        notifyConfigUpdateAfter(owner, state);
    }

    public static void runConfigUpdateFailed(InnerConfigUpdateListener owner, ConfigVersionInfo state) {
        notifyConfigUpdateFailed(owner, state);
    }

    public static void runCheckUpdateStatus(InnerConfigUpdateListener owner, CheckUpdateStatus status) {
        notifyCheckUpdateStatus(owner, status);
    }

    /**
     * Any Throwable from a listener is caught and dropped, so the loop still reaches every later
     * listener and nothing is reported back to the thread running the task.
     */
    private static final void notifyConfigUpdateProgress(InnerConfigUpdateListener owner, CheckupdateInfo checkupdateInfo, ConfigVersionInfo configVersionInfo) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(checkupdateInfo, "$checkupdateInfo");
        Intrinsics.checkNotNullParameter(configVersionInfo, "$configVersionInfo");
        for (IConfigUpdateListener listener : owner.updateListeners) {
            try {
                listener.onConfigUpdateProgress(checkupdateInfo, configVersionInfo);
            } catch (Throwable e) {
            }
        }
    }

    private static final void notifyConfigUpdateAfter(InnerConfigUpdateListener owner, ConfigVersionInfo state) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(state, "$state");
        for (IConfigUpdateListener listener : owner.updateListeners) {
            try {
                listener.onConfigUpdateAfter(state);
            } catch (Throwable e) {
            }
        }
    }

    private static final void notifyConfigUpdateFailed(InnerConfigUpdateListener owner, ConfigVersionInfo state) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(state, "$state");
        // Like the other notifiers, each listener is wrapped so one that throws does not stop the
        // rest.
        for (IConfigUpdateListener listener : owner.updateListeners) {
            try {
                listener.onConfigUpdateFailed(state);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The status object passed in is delivered unchanged to each registered listener, in the order
     * they were added.
     */
    private static final void notifyCheckUpdateStatus(InnerConfigUpdateListener owner, CheckUpdateStatus status) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(status, "$status");
        for (IConfigUpdateListener listener : owner.updateListeners) {
            try {
                listener.onCheckUpdateStatus(status);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void addConfigUpdateListener(IConfigUpdateListener updateListener) {
        Intrinsics.checkNotNullParameter(updateListener, "updateListener");
        // Duplicates are rejected by equals via contains, so registering the same listener twice
        // still yields one callback per event.
        if (this.updateListeners != null && !this.updateListeners.contains(updateListener)) {
            this.updateListeners.add(updateListener);
        }
    }

    @Override
    public void onConfigUpdateAfter(ConfigVersionInfo state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // The task is given this object and the state so it has both the listener list and the
        // payload once it runs on a pool thread.
        ThreadUtil.executeInThreadPool(new ConfigUpdateRunnable(this, state, 1));
    }

    @Override
    public void onConfigUpdateFailed(ConfigVersionInfo state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // Failures go through Scheduler's IO executor, unlike the other three callbacks, which use
        // ThreadUtil's pool, so failure events may be handled by a different set of threads.
        Scheduler.Companion.executeIO(new ConfigUpdateRunnable(this, state, 0));
    }

    @Override
    public void onConfigUpdateProgress(CheckupdateInfo checkupdateInfo, ConfigVersionInfo configVersionInfo) {
        Intrinsics.checkNotNullParameter(checkupdateInfo, "checkupdateInfo");
        Intrinsics.checkNotNullParameter(configVersionInfo, "configVersionInfo");
        // Both progress arguments are checked before posting, so a null is rejected on the calling
        // thread and never reaches a worker.
        ThreadUtil.executeInThreadPool(new TaskRunner(this, checkupdateInfo, configVersionInfo, 1));
    }

    @Override
    public void onCheckUpdateStatus(CheckUpdateStatus status) {
        Intrinsics.checkNotNullParameter(status, "status");
        // The status event is posted asynchronously like the others, so its listeners may run
        // after this method has returned.
        ThreadUtil.executeInThreadPool(new CrashListenerTask(3, this, status));
    }
}
