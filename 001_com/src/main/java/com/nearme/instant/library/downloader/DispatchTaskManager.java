/*
 * Runs LoadTasks on the io executor with at most five running at once. A new task whose fileName,
 * abi and fileVersion match a ready or running task has its callbacks merged into that task
 * instead. Each started task gets a TaskFinishCallback that, on STATE_TASK_FINISH, marks the task
 * finished and posts a message to the main-thread handler. handleTaskFinished then frees the slot,
 * notifies the listener, clears the task's callbacks and starts more ready tasks. The two lists
 * are plain LinkedLists; the shown callers reach them from the main thread.
 */
package com.nearme.instant.library.downloader;

import app.core.TaskCallback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.nearme.instant.common.utils.LogUtility;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.common.executors.Executors;

public class DispatchTaskManager {

    public static final String TAG = "DispatchTaskManager";

    public static final int MAX_RUNNING_TASKS = 5;

    public static final int MSG_TASK_FINISHED = 1;

    public TaskFinishListener listener;

    public final List<LoadTask> readyTasks = new LinkedList<>();

    public final List<LoadTask> runningTasks = new LinkedList<>();

    /**
     * Concurrent because it is filled from worker threads. It holds tasks that have reported
     * finish but whose message has not been handled yet, so dispatchTask never merges callbacks
     * into a task that will not notify them again.
     */
    private final Set<LoadTask> finishedTasks =
            Collections.newSetFromMap(new ConcurrentHashMap<LoadTask, Boolean>());

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_TASK_FINISHED) {
                handleTaskFinished((LoadTask) msg.obj);
            }
        }
    };

    public DispatchTaskManager() {
    }

    public interface TaskFinishListener {
        void onTaskFinished(LoadTask task);
    }

    public DispatchTaskManager(TaskFinishListener listener) {
        this.listener = listener;
    }

    public static Handler getHandler(DispatchTaskManager manager) {
        return manager.handler;
    }

    /**
     * The three key fields are null-normalised first, so the equals calls below cannot fail on a
     * null field.
     */
    public void dispatchTask(LoadTask task) {
        if (task.info == null) {
            return;
        }
        normalizeTaskInfo(task);

        for (LoadTask old : readyTasks) {
            if (old.info.fileName.equals(task.info.fileName)
                    && old.info.abi.equals(task.info.abi)
                    && old.info.fileVersion.equals(task.info.fileVersion)) {
                old.addCallbacks(task.getCallbacks());
                LogUtility.w(TAG, "dispatchTasksInner: same task already in readyTask list.");
                return;
            }
        }
        for (LoadTask old : runningTasks) {
            if (finishedTasks.contains(old)) {
                continue;
            }
            if (old.info.fileName.equals(task.info.fileName)
                    && old.info.abi.equals(task.info.abi)
                    && old.info.fileVersion.equals(task.info.fileVersion)) {
                LogUtility.w(TAG, old.info.fileName + " same task running.");
                old.addCallbacks(task.getCallbacks());
                return;
            }
        }
        // Inserting at index 0 makes the newest task the first one startPendingTasks picks up.
        readyTasks.add(0, task);
        startPendingTasks();
    }

    public final void normalizeTaskInfo(LoadTask task) {
        if (task.info.fileVersion == null) {
            task.info.fileVersion = "";
        }
        if (task.info.fileName == null) {
            task.info.fileName = "";
        }
        if (task.info.abi == null) {
            task.info.abi = "";
        }
    }

    public void handleTaskFinished(LoadTask task) {
        // A false result only logs; the listener, callback clearing and refill still run.
        boolean result = runningTasks.remove(task);
        finishedTasks.remove(task);
        if (!result) {
            LogUtility.w(TAG, "remove task failed");
        }
        if (listener != null) {
            listener.onTaskFinished(task);
        }
        LogUtility.d(TAG, "onTaskFinished " + Thread.currentThread().getName());
        LogUtility.d(TAG, "mReadyTasks.size = " + readyTasks.size());
        // Drops the TaskFinishCallback and all merged callbacks so the finished task keeps no
        // references to them.
        task.clearCallbacks();
        startPendingTasks();
    }

    /**
     * Example: with 3 running and 4 ready, the two newest ready tasks start, the count reaches 5
     * and the loop stops, leaving 2 queued for the next finish.
     */
    public final void startPendingTasks() {
        if (runningTasks.size() >= MAX_RUNNING_TASKS) {
            return;
        }

        if (readyTasks.isEmpty()) {
            return;
        }

        Iterator<LoadTask> iterator = readyTasks.iterator();
        synchronized (readyTasks) {
            while (iterator.hasNext()) {
                LoadTask task = iterator.next();
                // Appended after the task's existing callbacks, so those see each state, including
                // STATE_TASK_FINISH, before the finish message is posted.
                task.addCallback(new TaskFinishCallback());
                iterator.remove();
                runningTasks.add(task);
                Executors.io().execute(task);

                if (runningTasks.size() >= MAX_RUNNING_TASKS) {
                    break;
                }
            }
        }
    }

    public class TaskFinishCallback extends TaskCallback {
        @Override
        public void onStateChange(LoadTask task, int state) {
            // This also fires when canApply refuses the task, because LoadTask.run reports
            // STATE_TASK_FINISH on that path too, so the slot is still freed.
            if (state == LoadTask.FetchState.STATE_TASK_FINISH) {
                finishedTasks.add(task);
                getHandler(DispatchTaskManager.this).obtainMessage(MSG_TASK_FINISHED, task).sendToTarget();
            }
        }
    }

}
