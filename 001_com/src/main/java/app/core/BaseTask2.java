/*
 * Base class for named tasks that can be switched on or off and started or stopped. start and stop
 * check the running and enabled flags before they call the subclass hooks onStart and onStop.
 * setEnabled(false) stops a running task before it clears the flag. The process name is read once
 * at construction. isForegroundProcess compares it with the system's list of running processes to
 * tell whether this process is foreground or visible.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.runtime.Runtime;

public abstract class BaseTask2<T> implements ManagedTask {
    public final String processName;
    public boolean enabled = true;
    public String taskName;
    public ManagedTask.TaskRunnable<T> callback;
    public boolean running = false;

    public BaseTask2(String name) {
        taskName = name;
        processName = ProcessUtils.getCurrentProcessName();
    }

    public Context getContext5() {
        return Runtime.getInstance().getContext();
    }

    @Override
    public String getName() {
        return taskName;
    }

    public ManagedTask.TaskRunnable<T> getCallback() {
        return callback;
    }

    public void setCallback(ManagedTask.TaskRunnable<T> callback) {
        this.callback = callback;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The stop comes before the flag is cleared because stop() returns early once enabled is
        // false, so reversing these steps would leave the task running.
        if (!enabled) {
            stop();
        }
        this.enabled = enabled;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public boolean isForegroundProcess() {
        ActivityManager am = (ActivityManager) getContext5().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null || processes.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (TextUtils.equals(process.processName, processName)) {
                // A matching process counts only at foreground or visible importance. Any other
                // importance falls through, and the method ends with false unless a later entry
                // matches.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    return true;
                }
            }
        }
        return false;
    }

    public void runOnWorker(Runnable runnable) {
        // Every task posts to the single handler from ThreadManager, so posted work runs in order
        // on that thread.
        ThreadManager.getInstance().getHandler().post(runnable);
    }

    @Override
    public void start() {
        if (running || !enabled) {
            return;
        }
        onStart();
        // running is set only after onStart returns, so an exception in onStart leaves the task
        // marked as not running.
        running = true;
    }

    @Override
    public void stop() {
        // A disabled task is never stopped here. This is why setEnabled stops first.
        if (!running || !enabled) {
            return;
        }
        onStop();
        running = false;
    }

    public abstract void onStart();

    public abstract void onStop();
}
