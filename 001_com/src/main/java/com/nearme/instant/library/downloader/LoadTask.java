package com.nearme.instant.library.downloader;

import app.core.DownloadCallback;
import app.core.TaskCallback;
import app.core.DownloadScheduler;
import app.core.DownloadRequest;
import app.core.SoLibraryPluginProvider;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.file.FileInfoDto;
import com.nearme.instant.base.download.DownloadException;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.library.SoDependentInfo;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.brivirel.runtime.ProviderManager;

/**
 * Runs as its own FutureTask body: run() delegates to the wrapped future, which calls call() at
 * most once, so a second run() does not download again.
 */
public class LoadTask implements RunnableFuture<Boolean>, Callable<Boolean> {

    public static final String TAG = "LoadTask";
    public static final String APP_LIB_DIR = "app-lib";
    public static final String WEB_APK_DIR = "web-apk";
    public static final String CARD_APK_DIR = "card-apk";

    /**
     * type of load task.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface ACTION {
        String SO = "so_library";
        String WEB_APK = "web_apk_plugin";
        String CART_APK = "card_apk_plugin";
    }


    /**
     * state of fetching META file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FetchState {
        /**
         * <p>The state before start fetching PluginInfo.</p>
         */
        int STATE_START_FETCH_PLUGIN_INFO = 0;

        /**
         * <p>The state after finished fetching META file, end of fetching META file.</p>
         */
        int STATE_END_FETCH_PLUGIN_INFO = 2;

        /**
         * <p> The state for starting downloading ExtensionLibrary.</p>
         */
        int STATE_START_DOWNLOAD = 3;

        /**
         * <p> The state for downloading ExtensionLibrary fail.</p>
         */
        int STATE_DOWNLOAD_ERROR = 4;

        /**
         * <p> The state for downloading ExtensionLibrary success.</p>
         */
        int STATE_DOWNLOAD_SUCCESS = 5;

        /**
         * <p> The state for Exception happened while downloading ExtensionLibrary.</p>
         */
        int STATE_DOWNLOAD_EXCEPTION = 6;

        /**
         * <p> The state for finishing  downloading ExtensionLibrary, include success or not.</p>
         */
        int STATE_DOWNLOAD_FINISH = 7;


        /**
         * <p>The state for Task finished, include success or not.</p>
         */
        int STATE_TASK_FINISH = 8;

        /**
         * <p>The state when failed to fetch META file , download won't start.</p>
         */
        int STATE_FETCH_META_FAIL = 1;

    }

    public FutureTask<Boolean> future;

    public WeakReference<Context> contextRef;

    public String type;

    public String taskDir;

    /**
     * Synchronized list, because callbacks are added from the dispatcher's thread while the task
     * iterates them on an IO thread. Loops that iterate it must hold its lock.
     */
    public List<TaskCallback> callbacks = Collections.synchronizedList(new ArrayList<TaskCallback>());

    public SoDependentInfo info;

    /**
     * Creates only the last directory level. The parent is the app data dir, so mkdir is enough.
     */
    public LoadTask(Context context, SoDependentInfo info, @ACTION String type) {
        contextRef = new WeakReference<>(context);
        this.type = type;
        taskDir = getTaskDir();
        if (taskDir != null) {
            File file = new File(taskDir);
            if (!file.exists()) {
                file.mkdir();
            }
        }
        this.info = info;
        future = new FutureTask<>(this);
    }

    public LoadTask addCallback(TaskCallback callback) {
        callbacks.add(callback);
        return this;
    }

    public void addCallbacks(List<TaskCallback> list) {
        if (list != null) {
            callbacks.addAll(list);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public Boolean call() throws Exception {
        Boolean result = Boolean.FALSE;

        notifyState(FetchState.STATE_START_FETCH_PLUGIN_INFO);
        FileInfoDto fileInfo = fetchFileInfo();
        String dir = getTaskDir();

        // Fails the metadata step on a missing task dir, missing metadata or empty file name, or
        // when the file name resolves outside the task dir (for example "../x"). The download
        // never starts in these cases.
        if (TextUtils.isEmpty(dir) || fileInfo == null || TextUtils.isEmpty(fileInfo.getFileName())
                || !isInsideDir(dir, dir + File.separator + fileInfo.getFileName())) {
            notifyState(FetchState.STATE_FETCH_META_FAIL);
        } else {
            notifyState(FetchState.STATE_END_FETCH_PLUGIN_INFO);

            String path = fileInfo.getFileUrl();
            String dstName = dir + File.separator + fileInfo.getFileName();
            DownloadCallback callback = new LoadTaskDownloadCallback(fileInfo);
            DownloadRequest.DownloadRequestBuilder builder = new DownloadRequest.DownloadRequestBuilder();
            DownloadRequest request = builder
                    .setDownloadUrl(path)
                    .setSavePath(dstName)
                    .setMd5(fileInfo.getFileMd5())
                    .setSize(fileInfo.getFileSize())
                    .setTag(fileInfo.getFileUrl())
                    .build();

            // Result is true only when the scheduler reports success. The per-stage states arrive
            // through the callback while this call is in progress.
            boolean downloadSuccess = DownloadScheduler.isDownloadSuccess(request, callback);
            if (downloadSuccess) {
                // The library version is recorded only after a successful download, and only if
                // the provider is registered.
                SoLibraryPluginProvider provider = ProviderManager.getDefault().getProvider("LibraryPlugin");
                if (provider != null) {
                    provider.writeVersion(fileInfo.getFileName(), fileInfo.getFileVersion());
                }
                result = Boolean.TRUE;
            }

        }
        return result;
    }

    /**
     * Compares canonical paths with a trailing separator, so "app-lib2/x" is not taken as inside
     * "app-lib". Symlinks and ".." segments are resolved first. Throws IOException if
     * canonicalization fails, and call() passes it on to the future.
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath() + File.separator;
        return new File(path).getCanonicalPath().startsWith(base);
    }

    public class LoadTaskDownloadCallback implements DownloadCallback {
        public String errorMessage;

        public FileInfoDto fileInfo;

        public LoadTaskDownloadCallback(FileInfoDto fileInfo) {
            this.errorMessage = "";
            this.fileInfo = fileInfo;
        }

        @Override
        public void onDownloadProcess(DownloadRequest request, long progress, long total) {
            sendProgress(LoadTask.this, fileInfo, progress, total);
        }

        @Override
        public void onDownloadRetry(DownloadRequest downloadRequest, int index, boolean flag) {

        }

        @Override
        public void onDownloadStart(DownloadRequest downloadRequest) {
            sendState(LoadTask.this, LoadTask.FetchState.STATE_START_DOWNLOAD);
        }

        @Override
        public void onDownloadFail(DownloadRequest request) {
            LogUtility.e(TAG, fileInfo.getFileName() + " onDownloadFail");
            sendState(LoadTask.this, LoadTask.FetchState.STATE_DOWNLOAD_ERROR);
        }

        @Override
        public void onDownloadEnd(DownloadRequest request) {
            sendState(LoadTask.this, FetchState.STATE_DOWNLOAD_FINISH);
        }

        @Override
        public void onDownloadSuccess(DownloadRequest request) {
            sendState(LoadTask.this, LoadTask.FetchState.STATE_DOWNLOAD_SUCCESS);
        }

        /**
         * on download exception.
         */
        @Override
        public void onDownloadException(DownloadRequest request, DownloadException exception) {
            // The message is never empty, so later readers can show it as it is.
            this.errorMessage = TextUtils.isEmpty(exception.getMessage()) ? "unknown downloadException" : exception.getMessage();
            LogUtility.e(TAG, fileInfo.getFileName() + " onDownloadException, ", exception);
            sendState(LoadTask.this, FetchState.STATE_DOWNLOAD_EXCEPTION);
        }
    }

    /**
     * Waits if necessary for the computation to complete, and then
     * retrieves its result.
     *
     * @return the computed result
     * @throws ExecutionException   if the computation threw an
     *                              exception
     * @throws InterruptedException if the current thread was interrupted
     *                              while waiting
     */
    @Override
    public Boolean get() throws ExecutionException, InterruptedException {
        return future.get();
    }

    /**
     * Waits if necessary for at most the given time for the computation
     * to complete, and then retrieves its result, if available.
     *
     * @param timeout the maximum time to wait
     * @param unit    the time unit of the timeout argument
     * @return the computed result
     * @throws ExecutionException   if the computation threw an
     *                              exception
     * @throws InterruptedException if the current thread was interrupted
     *                              while waiting
     * @throws TimeoutException     if the wait timed out
     */
    @Override
    public Boolean get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return future.get(timeout, unit);
    }

    /**
     * Returns {@code true} if this task was cancelled before it completed
     * normally.
     *
     * @return {@code true} if this task was cancelled before it completed
     */
    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    /**
     * Returns {@code true} if this task completed.
     * <p>
     * <p> Completion may be due to normal termination, an exception, or
     * cancellation -- in all of these cases, this method will return
     * {@code true}.
     *
     * @return {@code true} if this task completed
     */
    @Override
    public boolean isDone() {
        return future.isDone();
    }

    /**
     * get /data/data/{package_name}/
     */
    public final String getDataDir() {
        // Held weakly so a queued task does not keep a Context alive. Once the context is gone,
        // the task dir becomes null and call() fails at the metadata step.
        Context context = contextRef.get();
        String dir = null;
        if (context != null) {
            dir = context.getApplicationInfo().dataDir + File.separator;
        }
        return dir;
    }

    /**
     * Null when type is empty or the context has been collected. Any type other than SO and
     * CART_APK maps to the web-apk dir.
     */
    public String getTaskDir() {
        String dir = null;
        if (!TextUtils.isEmpty(type)) {
            if (type.equals(ACTION.SO)) {
                dir = getDataDir() != null ? getDataDir() + APP_LIB_DIR : null;
            } else if (type.equals(ACTION.CART_APK)) {
                dir = getDataDir() != null ? getDataDir() + CARD_APK_DIR : null;
            } else {
                dir = getDataDir() != null ? getDataDir() + WEB_APK_DIR : null;
            }

        }
        return dir;
    }

    public List<TaskCallback> getCallbacks() {
        return callbacks;
    }

    public void clearCallbacks() {
        callbacks.clear();
    }


    public final boolean canStart() {
        if (callbacks != null) {
            synchronized (callbacks) {
                for (TaskCallback callback : callbacks) {
                    if (!callback.canApply()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public final FileInfoDto fetchFileInfo() {
        FileInfoDto info = null;
        // Callbacks are asked in insertion order and the first non-null metadata wins. Null means
        // there is nothing to download. A copy is iterated, so the network fetch does not hold the
        // list lock that addCallbacks waits for.
        for (TaskCallback callback : new ArrayList<>(callbacks)) {
            info = callback.fetchFileInfo(this);
            if (info != null) {
                break;
            }
        }
        return info;
    }

    /**
     * This loop holds the list lock, like notifyState.
     */
    public final void notifyProgress(FileInfoDto currentWorkingTask, long downloadProgress, long downloadSize) {
        synchronized (callbacks) {
            for (TaskCallback callback : callbacks) {
                callback.onProgress(currentWorkingTask, downloadProgress, downloadSize);
            }
        }
    }

    public final void notifyState(int state) {
        if (null != callbacks) {
            synchronized (callbacks) {
                for (TaskCallback callback : callbacks) {
                    callback.onStateChange(this, state);
                }
            }
        }
    }

    /**
     * Callbacks get STATE_TASK_FINISH exactly once per run(), whether start is refused, the
     * download fails or it succeeds. The dispatch manager depends on this to free the running
     * slot.
     */
    @Override
    public void run() {
        // A single callback that refuses blocks the whole task, including the callbacks merged in
        // from duplicate tasks.
        if (!canStart()) {
            notifyState(FetchState.STATE_FETCH_META_FAIL);
            notifyState(FetchState.STATE_TASK_FINISH);
            return;
        }
        try {
            future.run();
            // get() rethrows any exception from call() as ExecutionException, so failures in
            // fetchFileInfo or the download show up here as STATE_DOWNLOAD_EXCEPTION.
            future.get();
        } catch (ExecutionException | InterruptedException | CancellationException e) {
            LogUtility.w(TAG, "download error : ", e);
            notifyState(FetchState.STATE_DOWNLOAD_EXCEPTION);
        } finally {
            notifyState(FetchState.STATE_TASK_FINISH);
        }
    }

    public static void sendState(LoadTask task, int state) {
        task.notifyState(state);
    }

    public static void sendProgress(LoadTask task, FileInfoDto info, long downloadProgress, long downloadSize) {
        task.notifyProgress(info, downloadProgress, downloadSize);
    }

}
