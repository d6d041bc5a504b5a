/*
 * Downloads one APK into a "web-apk" folder under the app's data directory and reports progress
 * and status to registered callbacks. enqueueDownload posts a DownloadTask to the Handler, and
 * dispatchTask runs there. It merges the task into an identical ready or running task, or queues
 * it and starts up to five on the io executor. Each task's run() drives call() through its own
 * FutureTask: fetch metadata, then download. It then posts a finish message, which removes the
 * task, starts queued ones and stops the owning service. TaskDownloadListener fans every event out
 * to the callbacks merged into that task.
 */
package org.brivirel.webviewapp.webapkload;

import app.core.DownloadScheduler;
import app.core.DownloadRequest;
import app.core.DownloadStats;
import app.core.EventBus;
import app.core.FileInfoRequest2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.cdo.jits.domain.dto.file.FileInfoDto;
import com.nearme.instant.base.download.DownloadException;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.brivirel.common.executors.Executors;
import org.brivirel.webappdynamic.R;

public class WebApkDownloadManager {
    public static final String LOG_TAG = "a";
    public static final String WEB_APK_DIR_NAME = "web-apk";
    /**
     * Shares the service's version constant so both classes describe the same build.
     */
    public static final int VERSION_CODE = WebApkDownloadService.VERSION_CODE;
    /**
     * Name of the requested file; the service copies it into WebApkInfo.fileName, and call() logs
     * it on success.
     */
    public static String APK_FILE_NAME = "TBLWebView-300042.apk";

    /**
     * Codes passed to DownloadCallback.onStatusChanged in the order a task goes through them;
     * enqueueDownload additionally reports -3 when posting fails.
     */
    public static final int STATUS_FETCH_STARTED = 0;
    public static final int STATUS_FETCH_FAILED = 1;
    public static final int STATUS_FETCH_FINISHED = 2;
    public static final int STATUS_DOWNLOAD_STARTED = 3;
    public static final int STATUS_DOWNLOAD_FAILED = 4;
    public static final int STATUS_DOWNLOAD_SUCCEEDED = 5;

    public static final int STATUS_DONE = 5;
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_RUNNING = 1;

    public Context context;
    /**
     * Queued tasks, newest first; a task is moved out of here before it enters runningTasks, so it
     * is never in both lists.
     */
    public final List<DownloadTask> readyTasks = new LinkedList<>();
    public final List<DownloadTask> runningTasks = new LinkedList<>();

    /**
     * Creates the web-apk folder under the app data directory so tasks have a place to save into.
     */
    public WebApkDownloadManager(Context context) {
        this.context = context;
        File webApkDir = new File(resolveWebApkDirectory());
        if (!webApkDir.exists()) {
            webApkDir.mkdir();
        }
    }


    /**
     * Two tasks count as the same when fileName, abi and fileVersion all match. A duplicate is not
     * queued; its callbacks are appended to the existing task, so one download notifies every
     * caller. The ready list is checked first, then the running list, and only a new task is
     * queued and may start.
     */
    public final void dispatchTask(DownloadTask task) {
        for (DownloadTask ready : readyTasks) {
            if (ready.info.fileName.equals(task.info.fileName) && ready.info.abi.equals(task.info.abi) && ready.info.fileVersion.equals(task.info.fileVersion)) {
                ready.addCallbacks(task.getCallbacks());
                LogUtility.w(LOG_TAG, "dispatchTasksInner: same task already in readyTask list.");
                return;
            }
        }

        for (DownloadTask running : runningTasks) {
            if (running.info.fileName.equals(task.info.fileName) && running.info.abi.equals(task.info.abi) && running.info.fileVersion.equals(task.info.fileVersion)) {
                LogUtility.w(LOG_TAG, running.info.fileName + " same task running.");
                running.addCallbacks(task.getCallbacks());
                return;
            }
        }

        // Inserting at index 0 makes the newest request the first one startPendingTasks picks up.
        readyTasks.add(0, task);
        this.startPendingTasks();
    }

    public final String resolveWebApkDirectory() {
        return context.getApplicationInfo().dataDir + File.separator + WEB_APK_DIR_NAME;
    }



    /**
     * Called from the finish message after run() ends; freeing a running slot lets
     * startPendingTasks move the next ready task in.
     */
    public final void removeRunningTask(DownloadTask task) {
        if (!runningTasks.remove(task)) {
            LogUtility.w(LOG_TAG, "remove task failed");
        }
        Log.d(LOG_TAG, "mReadyTasks.size = " + readyTasks.size());
        // Drops every callback once the task is over, so nothing is notified again through this
        // listener.
        task.clearCallbacks();
        this.startPendingTasks();
    }

    /**
     * Moves ready tasks to running until five are running or the ready list is empty. For example,
     * with 3 running and 4 ready, two are started and two stay queued.
     */
    public final void startPendingTasks() {
        // if running tasks reach the limit, return
        if (runningTasks.size() >= 5) {
            return;
        }
        // if there is no ready task, return
        if (readyTasks.isEmpty()) {
            return;
        }
        Iterator<WebApkDownloadManager.DownloadTask> iterator = readyTasks.iterator();
        while (iterator.hasNext()) {
            WebApkDownloadManager.DownloadTask task = iterator.next();
            // Removing through the iterator before adding to runningTasks keeps the loop valid and
            // keeps the task out of the ready list.
            iterator.remove();
            runningTasks.add(task);
            // The io executor calls run(), which performs the blocking fetch and download off the
            // Handler's thread.
            Executors.io().execute(task);
            // if running tasks reach the limit, break
            if (runningTasks.size() >= 5) {
                break;
            }
        }
    }

    private static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the manager. Message 0
     * dispatches a new task; message 1 finishes one, with arg1 set to 1 only on success. Both list
     * changes in the shown code pass through here, so they happen on that one thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dispatchTaskFromHandler((DownloadTask) msg.obj);
                    break;
                case 1:
                    // Below M a success toast is shown here when the task succeeded.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && msg.arg1 == 1) {
                        ToastUtil.showQuickToast(context, R.string.tip_tbl_download_success);
                    }
                    finishTaskFromHandler((DownloadTask) msg.obj);
                    Context ctx = context;
                    // When the manager belongs to the service, every finished task, successful or
                    // not, ends the service.
                    if (ctx instanceof WebApkDownloadService) {
                        ((WebApkDownloadService) ctx).stopSelf();
                    }
                    break;
            }
        }
    };

    private void dispatchTaskFromHandler(WebApkDownloadManager.DownloadTask task) {
        dispatchTask(task);
    }

    private void finishTaskFromHandler(WebApkDownloadManager.DownloadTask task) {
        removeRunningTask(task);
    }

    /**
     * Queues the task by posting it to the Handler rather than touching the lists directly. If
     * posting throws, the caller's callback gets status -3 instead.
     */
    public void enqueueDownload(WebApkInfo info, DownloadCallback callback) {
        try {
            handler.obtainMessage(0, new DownloadTask(info, callback)).sendToTarget();
        } catch (Exception e) {
            if (callback != null) {
                callback.onStatusChanged(info, -3, "Executor error");
            }
        }
    }


    /**
     * The task runs its own call() through a FutureTask, so callers can wait on or cancel it like
     * any Future while run() adds the status reporting.
     */
    public class DownloadTask implements RunnableFuture<Boolean>, Callable<Boolean> {

        public WebApkInfo info;
        public FutureTask<Boolean> future;
        public TaskDownloadListener listener;

        public DownloadTask(WebApkInfo info, DownloadCallback callback) {
            this.info = info;
            this.listener = new TaskDownloadListener(info, callback);
            this.future = new FutureTask<>(this);
        }

        public void addCallbacks(List<DownloadCallback> callbacks) {
            this.listener.addCallbacks(callbacks);
        }

        /**
         * Fetches metadata, then downloads with resume and MD5 check into the web-apk directory.
         * Returns false on missing metadata or failed download; the result is always posted to
         * EventBus's web app download report.
         */
        @Override
        public Boolean call() throws Exception {
            Boolean result = false;
            listener.onFetchStarted();
            // Blocking metadata request keyed by the same three fields the duplicate check
            // compares.
            FileInfoDto fileInfo = new FileInfoRequest2(this.info.fileName, this.info.abi, this.info.fileVersion).onTask();
            // A null result or a blank file name counts as a failed fetch, and no download is
            // tried.
            if (fileInfo == null || TextUtils.isEmpty(fileInfo.getFileName())) {
                listener.onMetaFetchFailed();
            } else {
                listener.onSoInfoFetched(fileInfo);
                DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                        .setDownloadUrl(fileInfo.getFileUrl())
                        .setSavePath(getWebApkDirectory() + File.separator + fileInfo.getFileName())
                        .setMd5(fileInfo.getFileMd5())
                        .setSize(fileInfo.getFileSize())
                        .setFallbackUrl(fileInfo.getFileUrl())
                        .setBulkingDownload(true)
                        .build();
                // Blocks until the download ends, sending start and progress events to the
                // listener along the way.
                boolean success = DownloadScheduler.isDownloadSuccess(request, listener);
                if (success) {
                    Log.d(getLogTag(), "downloadend" + getWebApkDirectory() + File.separator + APK_FILE_NAME);
                    DownloadStats.onWebApkDownloaded();
                    result = true;
                }
            }
            EventBus.getInstance().reportWebAppDownload(result);
            return result;
        }

        public void clearCallbacks() {
            listener.callbacks.clear();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return future.cancel(mayInterruptIfRunning);
        }

        @Override
        public Boolean get() throws ExecutionException, InterruptedException {
            return future.get();
        }

        @Override
        public Boolean get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
            return future.get(timeout, unit);
        }

        public List<WebApkDownloadManager.DownloadCallback> getCallbacks() {
            return listener.callbacks;
        }

        @Override
        public boolean isCancelled() {
            return future.isCancelled();
        }

        @Override
        public boolean isDone() {
            return future.isDone();
        }

        @Override
        public void run() {
            // future.run() invokes call() on this thread and stores its result or exception, so
            // the get() below returns at once.
            future.run();
            try {
                if (future.get()) {
                    listener.onDownloadSucceeded();
                    // The arg1 value of 1 marks success for the Handler's toast check.
                    handler.obtainMessage(1, 1, 0, this).sendToTarget();
                    return;
                }
            } catch (ExecutionException | InterruptedException e) {
                LogUtility.w(getLogTag(), "download error : ", e);
                // ExecutionException wraps whatever call() threw. Its message becomes lastError,
                // which onDownloadFailed then passes to every callback.
                listener.onDownloadException(null, new DownloadException(e.getMessage()));
            }

            // Reached both when call() returned false and when it threw; the finish message has
            // arg1 0, so no success toast is shown.
            listener.onDownloadFailed();
            handler.obtainMessage(1, this).sendToTarget();
        }
    }

    public interface DownloadCallback {

        void onStatusChanged(WebApkInfo webApkInfo, int status, String msg);

        void onProgress(WebApkInfo webApkInfo, long downloaded);
    }

    /**
     * Fans each download event out to every merged callback. The list is copy-on-write, so adds
     * from other tasks do not disturb an iteration in progress.
     */
    public class TaskDownloadListener implements app.core.DownloadCallback {

        public WebApkInfo info;

        public List<WebApkDownloadManager.DownloadCallback> callbacks;


        /**
         * Starts with the single callback of the request that created the task; later duplicates
         * are merged in with addCallbacks.
         */
        public TaskDownloadListener(WebApkInfo info, WebApkDownloadManager.DownloadCallback callback) {
            callbacks = new CopyOnWriteArrayList<>();
            this.info = info;
            this.callbacks.add(callback);
        }

        public void addCallbacks(List<DownloadCallback> callbacks) {
            // Receives the callback list of a merged duplicate task, so each of its callbacks now
            // sees this task's events.
            this.callbacks.addAll(callbacks);
        }

        @Override
        public void onDownloadStart(DownloadRequest downloadRequest) {
            for (WebApkDownloadManager.DownloadCallback callback : callbacks) {
                callback.onStatusChanged(this.info, WebApkDownloadManager.STATUS_DOWNLOAD_STARTED, "so download start");
            }
        }

        public void onFetchStarted() {
            for (WebApkDownloadManager.DownloadCallback callback : callbacks) {
                callback.onStatusChanged(this.info, WebApkDownloadManager.STATUS_FETCH_STARTED, "fetch so info start");
            }
        }

        public void onSoInfoFetched(FileInfoDto fileInfo) {
            // The size from the metadata replaces the requested one; callers compute progress
            // percentages from info.fileSize.
            if (this.info.fileSize != fileInfo.getFileSize()) {
                this.info.fileSize = fileInfo.getFileSize();
            }
            for (WebApkDownloadManager.DownloadCallback callback : callbacks) {
                callback.onStatusChanged(this.info, WebApkDownloadManager.STATUS_FETCH_FINISHED, "fetch so info end");
            }
        }

        /**
         * Stays empty unless metadata fetch fails or an exception is reported, so a plain failed
         * download reports an empty message.
         */
        public String lastError = "";


        /**
         * A metadata failure reaches callbacks twice. First comes FETCH_FAILED with "fetch meta
         * fail.", then run() sends DOWNLOAD_FAILED with the same text.
         */
        public void onMetaFetchFailed() {
            lastError = "fetch meta fail.";
            for (WebApkDownloadManager.DownloadCallback callback : callbacks) {
                callback.onStatusChanged(this.info, WebApkDownloadManager.STATUS_FETCH_FAILED, lastError);
            }
        }

        public void onDownloadSucceeded() {
            for (WebApkDownloadManager.DownloadCallback callback : callbacks) {
                callback.onStatusChanged(this.info, WebApkDownloadManager.STATUS_DOWNLOAD_SUCCEEDED, "success");
            }
        }

        public void onDownloadFailed() {
            for (WebApkDownloadManager.DownloadCallback callback : callbacks) {
                callback.onStatusChanged(this.info, WebApkDownloadManager.STATUS_DOWNLOAD_FAILED, lastError);
            }
        }


        @Override
        public void onDownloadProcess(DownloadRequest downloadRequest, long progress, long speed) {
            for (WebApkDownloadManager.DownloadCallback callback : callbacks) {
                callback.onProgress(this.info, progress);
            }
        }

        @Override
        public void onDownloadRetry(DownloadRequest downloadRequest, int maxRetryConut, boolean retry) {

        }

        @Override
        public void onDownloadSuccess(DownloadRequest downloadRequest) {

        }

        @Override
        public void onDownloadFail(DownloadRequest downloadRequest) {
            LogUtility.e(WebApkDownloadManager.getLogTag(), this.info.fileName + " onDownloadFail");
        }

        @Override
        public void onDownloadException(DownloadRequest downloadRequest, DownloadException e) {
            // Saved so the DOWNLOAD_FAILED status sent afterwards carries this exception's
            // message.
            this.lastError = e.getMessage();
            LogUtility.e(WebApkDownloadManager.getLogTag(), this.info.fileName + " onDownloadException, ", e);
        }

        @Override
        public void onDownloadEnd(DownloadRequest downloadRequest) {

        }
    }

    private String getWebApkDirectory() {
        return resolveWebApkDirectory();
    }

}
