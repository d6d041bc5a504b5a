package com.ixtavio.mobad.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.odownloader.DownloadResponse;
import com.ixtavio.mobad.odownloader.DownloadTool;
import com.ixtavio.mobad.odownloader.impl.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Apk downloader behind DownloadMgr: one task per url, fetched on the IO pool through DownloadTool
 * into the resource controller's apk folder under the md5 name of the url (the file that
 * DownloadCacheUtils.getDownloadApkCachedFile looks for).
 */
public class DownloaderMgr {
    private static final String TAG = "DownloaderMgr";

    /**
     * Task states as queryDownloaderStatus reports them; 105 is the state DownloadMgr gives a file
     * already in the cache.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_INIT = 100;
    public static final int STATUS_WAITING = 101;
    public static final int STATUS_DOWNLOADING = 102;
    public static final int STATUS_PAUSE = 103;
    public static final int STATUS_FAIL = 104;
    public static final int STATUS_COMPLETE = 105;
    public static final int STATUS_CANCEL = 106;

    private static volatile DownloaderMgr sInstance;
    private static final byte[] LOCK = new byte[0];

    private final Context mContext;
    private final Map<String, Task> mTasks = new ConcurrentHashMap<>();
    private final List<IDownloaderListener> mListeners = new ArrayList<>();
    private IResourceController mResourceController = new DownloadResourceController();

    private static final class Task {
        final String url;
        final String md5;
        final String packageName;
        final String version;
        volatile int status = STATUS_INIT;
        volatile int percent;

        Task(String url, String md5, String packageName, String version) {
            this.url = url;
            this.md5 = md5;
            this.packageName = packageName;
            this.version = version;
        }
    }

    private DownloaderMgr(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only on first creation; later calls ignore it.
     */
    public static DownloaderMgr getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new DownloaderMgr(context);
                }
            }
        }
        return sInstance;
    }

    public void setInitConfig(int connectType, boolean debugConfig, IResourceController resourceController) {
        if (resourceController != null) {
            mResourceController = resourceController;
        }
        LogTool.d(TAG, "setInitConfig connectType=" + connectType + ", debug=" + debugConfig);
    }

    /**
     * Adds the listener (if any) and starts the url's download unless a task for it is already
     * waiting, running or done.
     */
    public void addDownloader(String url, String md5, String packageName, String version, IDownloaderListener listener) {
        if (listener != null) {
            synchronized (mListeners) {
                if (!mListeners.contains(listener)) {
                    mListeners.add(listener);
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Task task = mTasks.get(url);
        if (task != null && (task.status == STATUS_WAITING || task.status == STATUS_DOWNLOADING
                || task.status == STATUS_COMPLETE)) {
            return;
        }
        final Task newTask = new Task(url, md5, packageName, version);
        mTasks.put(url, newTask);
        notify(newTask, STATUS_INIT, null);
        newTask.status = STATUS_WAITING;
        notify(newTask, STATUS_WAITING, null);
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                download(newTask);
            }
        });
    }

    private void download(Task task) {
        if (task.status != STATUS_WAITING) {
            return;
        }
        task.status = STATUS_DOWNLOADING;
        notify(task, STATUS_DOWNLOADING, null);
        String savePath = getSavePath(task.url);
        DownloadResponse response = DownloadTool.download(mContext, DownloadUtils.createDownloadRequest(task.url, savePath));
        if (task.status != STATUS_DOWNLOADING) {
            // paused or cancelled meanwhile: the fetched file is not kept
            new File(savePath).delete();
            return;
        }
        if (response != null && response.success) {
            task.status = STATUS_COMPLETE;
            task.percent = 100;
            notify(task, STATUS_COMPLETE, null);
        } else {
            task.status = STATUS_FAIL;
            notify(task, STATUS_FAIL, response == null ? "no response" : "code " + response.code);
        }
    }

    private String getSavePath(String url) {
        return mResourceController.getDownloadApkFolderPath(mContext) + File.separator
                + mResourceController.generateFileNameByMd5(url);
    }

    public void pauseDownloader(String url) {
        Task task = url == null ? null : mTasks.get(url);
        if (task != null && (task.status == STATUS_WAITING || task.status == STATUS_DOWNLOADING)) {
            task.status = STATUS_PAUSE;
            notify(task, STATUS_PAUSE, null);
        }
    }

    public void cancelDownloader(String url) {
        Task task = url == null ? null : mTasks.remove(url);
        if (task != null) {
            task.status = STATUS_CANCEL;
            notify(task, STATUS_CANCEL, null);
        }
    }

    /**
     * Element 0 is the task's status, element 1 its percent; a url without a task gives
     * STATUS_NONE and 0.
     */
    public int[] queryDownloaderStatus(String url, String md5) {
        Task task = url == null ? null : mTasks.get(url);
        if (task == null) {
            return new int[]{STATUS_NONE, 0};
        }
        return new int[]{task.status, task.percent};
    }

    /**
     * The package is installed: its finished task is forgotten.
     */
    public void notifyInstallEvent(String pkgName) {
        if (pkgName == null) {
            return;
        }
        for (Map.Entry<String, Task> entry : mTasks.entrySet()) {
            Task task = entry.getValue();
            if (pkgName.equals(task.packageName) && task.status == STATUS_COMPLETE) {
                mTasks.remove(entry.getKey());
            }
        }
    }

    public void removeDownloadListener(IDownloaderListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Stops every unfinished task and drops all tasks and listeners.
     */
    public void exit() {
        for (Task task : mTasks.values()) {
            if (task.status == STATUS_WAITING || task.status == STATUS_DOWNLOADING) {
                task.status = STATUS_CANCEL;
            }
        }
        mTasks.clear();
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    private void notify(Task task, int status, String err) {
        List<IDownloaderListener> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<>(mListeners);
        }
        for (IDownloaderListener listener : listeners) {
            switch (status) {
                case STATUS_INIT:
                    listener.onInit(status, task.percent, task.packageName, task.version);
                    break;
                case STATUS_WAITING:
                    listener.onWaiting(status, task.percent, task.packageName, task.version);
                    break;
                case STATUS_DOWNLOADING:
                    listener.onDownloading(status, task.percent, task.packageName, task.version);
                    break;
                case STATUS_PAUSE:
                    listener.onPause(status, task.percent, task.packageName, task.version);
                    break;
                case STATUS_COMPLETE:
                    listener.onComplete(status, task.percent, task.packageName, task.version);
                    break;
                case STATUS_FAIL:
                    listener.onFail(status, task.percent, task.packageName, task.version, err);
                    break;
                case STATUS_CANCEL:
                    listener.onCancel(status, task.percent, task.packageName, task.version);
                    break;
                default:
                    break;
            }
        }
    }
}
