/*
 * Keeps download tasks in a MemoryStorage-backed BaseStorage and watches for stalled ones. Storage
 * events reach the inner listener, which funnels them into onTaskChanged or onTasksChanged. These
 * notify every DownloadChangeListener and keep downloadingKeys to the packages in PREPARE or
 * STARTED. While that set is non-empty, one 30-second timeout message waits on a lazily started
 * handler thread and is pushed back on each change. If it fires, TimeoutHandler marks still-active
 * tasks FAILED and writes them back with updateAll.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenrenia.oaps.api.download.DownloadStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadTaskManager extends BaseStorage {
    /**
     * Copy-on-write set, so updates and size checks need no external lock.
     */
    public Set<String> downloadingKeys = new CopyOnWriteArraySet<>();
    public Handler handler = null;
    /**
     * TimeoutHandler compares msg.what with the literal 10000, so the two must stay equal.
     */
    public int timeoutMessageId = 10000;
    public static Object lock = new Object();
    /**
     * volatile so the double-checked read in getInstance sees a fully built instance.
     */
    public static volatile DownloadTaskManager instance = null;

    public DownloadTaskManager() {
        // Field initializers, listener and changeListeners included, run after this super call and
        // before the lines below, so listener is already set when used.
        super(new MemoryStorage());
        // seed the timeout tracking with the stored tasks, then add listener
        listener.onTasksUpdated(getAll());
        registerListener(listener);
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    @Override
    public Map<String, DownloadInfo> query(String... keys) {
        return super.query(keys);
    }

    public DownloadListener4 listener = new DownloadListener4() {
        @Override
        public void onTaskRemoved(String pkgName, DownloadInfo result) {
            updateTask(DownloadTaskManager.this, pkgName, null);
        }

        @Override
        public void onTaskAdded(String pkgName, DownloadInfo result) {
            updateTask(DownloadTaskManager.this, pkgName, result);
        }

        @Override
        public void onTaskUpdated(String pkgName, DownloadInfo result) {
            updateTask(DownloadTaskManager.this, pkgName, result);
        }

        @Override
        public void onTasksRemoved(Map<String, DownloadInfo> result) {
            // Maps each removed package to null so onTasksChanged drops it without notifying
            // listeners; a null or empty input still re-evaluates the timeout.
            Map<String, DownloadInfo> clearStatus = new HashMap<>();
            if (result != null && !result.isEmpty()) {
                for (String pkg : result.keySet()) {
                    clearStatus.put(pkg, null);
                }
            }
            updateTasks(DownloadTaskManager.this, clearStatus);
        }

        @Override
        public void onTasksAdded(Map<String, DownloadInfo> result) {
            updateTasks(DownloadTaskManager.this, result);
        }

        @Override
        public void onTasksUpdated(Map<String, DownloadInfo> result) {
            updateTasks(DownloadTaskManager.this, result);
        }
    };

    @Override
    public DownloadInfo merge(DownloadInfo downloadInfo1, DownloadInfo downloadInfo2) {
        return mergeInfo(downloadInfo1, downloadInfo2);
    }

    /**
     * Copies seven fields onto oldData, creating it if null, and returns it; a null newData yields
     * a fresh empty DownloadInfo.
     */
    public DownloadInfo mergeInfo(DownloadInfo oldData, DownloadInfo newData) {
        if (newData == null) {
            return new DownloadInfo();
        }
        if (oldData == null) {
            oldData = new DownloadInfo();
        }
        oldData.setPkgName(newData.getPkgName());
        oldData.setStatus(newData.getStatus());
        oldData.setErrorCode(newData.getErrorCode());
        oldData.setPercent(newData.getPercent());
        oldData.setSpeed(newData.getSpeed());
        oldData.setTotalLength(newData.getTotalLength());
        oldData.setClientTraceId(newData.getClientTraceId());
        return oldData;
    }

    /** DownloadApi's listeners: each changed task is handed to them. */
    public final Set<DownloadChangeListener> changeListeners = new CopyOnWriteArraySet<>();

    public void addListener(DownloadChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeListener(DownloadChangeListener listener) {
        changeListeners.remove(listener);
    }

    public static void updateTasks(DownloadTaskManager manager, Map<String, DownloadInfo> tasks) {
        manager.onTasksChanged(tasks);
    }

    public static void updateTask(DownloadTaskManager manager, String pkgName, DownloadInfo task) {
        manager.onTaskChanged(pkgName, task);
    }

    /**
     * Starts the oaps_download thread once, under the static lock; later calls reuse the same
     * handler.
     */
    public final Handler getHandler() {
        synchronized (lock) {
            if (handler == null) {
                HandlerThread handlerThread = new HandlerThread("oaps_download");
                handlerThread.start();
                handler = new TimeoutHandler(handlerThread.getLooper(), this);
            }
            return handler;
        }
    }

    public final void cancelTimeout() {
        // Goes through getHandler, so even a cancel starts the handler thread if needed.
        Handler handler = getHandler();
        if (handler.hasMessages(timeoutMessageId)) {
            handler.removeMessages(timeoutMessageId);
        }
    }


    /**
     * Example: a STARTED update for A adds A and schedules a timeout; another STARTED update
     * reschedules it; any other status removes A and, with no key left, cancels the timeout. A
     * null info only clears the key.
     */
    public final void onTaskChanged(String pkgName, DownloadInfo info) {
        if (info != null) {
            for (DownloadChangeListener listener : changeListeners) {
                listener.onChange(info);
            }
            if (DownloadStatus.PREPARE.index() == info.getStatus() || DownloadStatus.STARTED.index() == info.getStatus()) {
                downloadingKeys.add(pkgName);
            } else {
                downloadingKeys.remove(pkgName);
            }
        } else {
            if (!TextUtils.isEmpty(pkgName)) {
                downloadingKeys.remove(pkgName);
            }
        }
        if (downloadingKeys.size() > 0) {
            scheduleTimeout();
        } else {
            cancelTimeout();
        }
    }

    public final void onTasksChanged(Map<String, DownloadInfo> results) {
        if (results != null && !results.isEmpty()) {
            for (String pkg : results.keySet()) {
                // Null values come from onTasksRemoved and only clear the key.
                DownloadInfo res = results.get(pkg);
                if (res != null) {
                    for (DownloadChangeListener listener : changeListeners) {
                        listener.onChange(res);
                    }
                    if (DownloadStatus.PREPARE.index() == res.getStatus() || DownloadStatus.STARTED.index() == res.getStatus()) {
                        downloadingKeys.add(pkg);
                    } else {
                        downloadingKeys.remove(pkg);
                    }
                } else {
                    if (!TextUtils.isEmpty(pkg)) {
                        downloadingKeys.remove(pkg);
                    }
                }
            }
        }
        // Checked once after the whole batch, giving a single schedule or cancel.
        if (downloadingKeys.size() > 0) {
            scheduleTimeout();
        } else {
            cancelTimeout();
        }
    }

    /**
     * Removing first keeps one pending timeout, so the 30 000 ms delay restarts on every change of
     * any tracked task.
     */
    public final void scheduleTimeout() {
        Handler handler = getHandler();
        if (handler.hasMessages(timeoutMessageId)) {
            handler.removeMessages(timeoutMessageId);
        }
        handler.sendMessageDelayed(handler.obtainMessage(timeoutMessageId), 30 * 1000);
    }

    public static class TimeoutHandler extends Handler {

        public DownloadTaskHost host;

        public TimeoutHandler(Looper looper, DownloadTaskHost host) {
            super(looper);
            this.host = host;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000) {
                Map<String, DownloadInfo> timeoutTask = new HashMap<>();
                Map<String, DownloadInfo> all = host.getAll();
                if (all != null && !all.isEmpty()) {
                    for (String pkg : all.keySet()) {
                        DownloadInfo result = all.get(pkg);
                        // The DownloadInfo from getAll is set to FAILED with error code -10004 in
                        // place and collected for one updateAll call.
                        if (DownloadStatus.PREPARE.index() == result.getStatus() || DownloadStatus.STARTED.index() == result.getStatus()) {
                            result.setStatus(DownloadStatus.FAILED.index());
                            result.setErrorCode(-10004);
                            timeoutTask.put(pkg, result);
                            if (OapsLogger.isLogEnabled()) {
                                OapsLogger.log("oaps_sdk_download", "timeout: " + result.toString());
                            }
                        }
                    }
                }
                if (!timeoutTask.isEmpty()) {
                    host.updateAll(timeoutTask);
                }
            }
        }
    }

}
