/*
 * Downloads shared .so library files into an "app-lib" directory under the app's data dir and
 * reports progress through SoLoadListener callbacks. A request becomes a SoInstallTask, which is
 * sent through the handler. On that thread, a task for the same file name, ABI and version absorbs
 * the new listeners, and any other task is queued at the head of readyTasks. startPendingTasks
 * moves tasks onto the IO executor until MAX_RUNNING_TASK are running. Each task fetches file
 * metadata, downloads the file and records its version. A finish message then removes the task on
 * the handler thread and starts more queued work.
 */
package com.nearme.instant.library;

import app.core.DownloadScheduler;
import app.core.DownloadRequest;
import app.core.SoInfoTransaction;
import app.core.SoLibraryPluginProvider;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.file.FileInfoDto;
import com.nearme.instant.base.download.DownloadException;
import com.nearme.instant.common.utils.LogUtility;

import java.io.File;
import java.io.IOException;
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
import org.brivirel.runtime.ProviderManager;

/**
 * 负责下载所有需要的so文件，并使用SoLoadListener通知调用方进度。
 */
public class SoFileManager {

    public static final String TAG = "a";

    // SO文件信息状态
    public final static int STATE_FETCH_START = 0;
    /**
     * A fetch failure is always followed by STATE_DOWNLOAD_FAIL for the same task, because call
     * then returns false and run reports a download failure.
     */
    public final static int STATE_FETCH_FAIL = 1;
    public final static int STATE_FETCH_END = 2;

    // SO文件下载状态
    public final static int STATE_DOWNLOAD_START = 3;
    public final static int STATE_DOWNLOAD_FAIL = 4;

    //SO文件下载成功
    public final static int STATE_SUCCESS = 5;

    // DONE State
    public final static int STATE_DONE = 5;

    // 等待执行的任务
    public final List<SoInstallTask> readyTasks = new LinkedList<>();

    // 正在执行的任务
    public final List<SoInstallTask> runningTasks = new LinkedList<>();

    /**
     * Message codes handled by handler: MSG_DISPATCH carries a new SoInstallTask from
     * enqueueDownload, MSG_FINISH a task whose run has ended.
     */
    public static final int MSG_DISPATCH = 0;

    public static final int MSG_FINISH = 1;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * manager, so dispatch and finish both run on that thread and the two task lists are changed
     * there on the paths enqueueDownload and run use.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    finishTask((SoInstallTask) msg.obj);
                    break;
                case MSG_DISPATCH:
                    dispatchTask((SoInstallTask) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private void dispatchTask(SoInstallTask task) {
        dispatchTaskInner(task);
    }

    private void finishTask(SoInstallTask task) {
        removeTask(task);
    }


    /**
     * Cap on runningTasks, checked both before and during the loop in startPendingTasks.
     */
    private static final int MAX_RUNNING_TASK = 5;
    public Context context;

    public SoFileManager(Context context) {
        // Keeping the application context avoids holding a shorter-lived caller context for the
        // manager's lifetime.
        this.context = context.getApplicationContext();
        File dir = new File(getAppLibDir());
        // mkdir creates only the last level, which is enough because the app data dir already
        // exists.
        if(!dir.exists()) dir.mkdir();
    }

    /**
     * Lets the static DownloadCallback log with the outer class's tag.
     */
    public static String getTag() {
        return TAG;
    }

    //检查同一个文件之前是否也在被下载
    public final void dispatchTaskInner( SoInstallTask task ) {
        //检查是否在等待下载队列中
        for( SoInstallTask readyTask :
            readyTasks ) {
            // Matches on file name, ABI and version together; the same file with a different
            // version or ABI is a separate task.
            if( readyTask.info.fileName.equals(task.info.fileName)
                && readyTask.info.abi.equals(task.info.abi)
                && readyTask.info.fileVersion.equals(task.info.fileVersion)) {
                // A listener merged into a waiting task receives every event of that task; adding
                // the same listener object twice makes it receive each event twice.
                readyTask.addListeners(task.getListeners());
                LogUtility.w(TAG,"dispatchTasksInner: same task already in readyTask list.");
                return;
            }
        }
        //检查是否在下载队列中
        for( SoInstallTask activeTask :
                runningTasks ) {
            if( activeTask.info.fileName.equals(task.info.fileName)
                    && activeTask.info.abi.equals(task.info.abi)
                    && activeTask.info.fileVersion.equals(task.info.fileVersion)) {
                LogUtility.w(TAG, activeTask.info.fileName + " same task running.");
                // A listener merged into a running task only sees events sent after the merge, so
                // it may miss fetch start or fetch end.
                activeTask.addListeners(task.getListeners());
                return;
            }
        }
        //新添加的任务优先执行
        readyTasks.add(0, task);
        // With 5 tasks already running, the new task stays in readyTasks until a removeTask frees
        // a slot.
        startPendingTasks();
    }

    public final String getAppLibDir(){
        // Resolves to the app's dataDir followed by "/app-lib", the directory the constructor
        // creates and downloads are saved into.
        return context.getApplicationInfo().dataDir + File.separator + "app-lib";
    }

    private boolean isInAppLibDir(String fileName) throws IOException {
        // The trailing separator keeps a sibling such as "app-lib2/x.so" from passing the prefix
        // check.
        String base = new File(getAppLibDir()).getCanonicalPath() + File.separator;
        // Canonicalization resolves ".." and links, so a server file name like "../x.so" resolves
        // outside app-lib and is rejected.
        return new File(getAppLibDir() + File.separator + fileName).getCanonicalPath().startsWith(base);
    }

    //task完成后移除该SoInstallTask
    public final void removeTask(SoInstallTask task) {
        // A task not in the list is only logged; listeners are still cleared and pending work
        // still started.
        if(!runningTasks.remove(task)){
            LogUtility.w(TAG,"remove task failed");
        }
        // Clearing the listeners drops them from the finished task, so no later event reaches them
        // through it.
        task.clearListeners();
        startPendingTasks();
    }
    
    public final void startPendingTasks(){
        // Example: with 3 running and 4 ready, the loop below moves the first 2 ready tasks and
        // stops at 5.
        if(runningTasks.size() >= MAX_RUNNING_TASK) {
            return;
        }
        if(readyTasks.isEmpty()){
            return;
        }
        for(Iterator<SoInstallTask> it = readyTasks.iterator();it.hasNext();) {
            SoInstallTask readyTask =  it.next();
            // Each task is taken from the head, so the most recently dispatched task starts first.
            it.remove();
            runningTasks.add(readyTask);
            // Starting the task runs SoInstallTask.run on an IO thread; the lists themselves stay
            // on the handler thread.
            Executors.io().execute(readyTask);
            if(runningTasks.size() >= MAX_RUNNING_TASK){
                break;
            }
        }
    }

    public void enqueueDownload(SoDependentInfo info, SoLoadListener listener){
        try {
            // The task is built on the caller's thread, but duplicate checks and queueing happen
            // when the handler processes the message.
            handler.obtainMessage(MSG_DISPATCH, new SoInstallTask(info, listener)).sendToTarget();
        } catch (Exception e) {
            // A failure to post is reported straight to the given listener with state -3; no task
            // is queued.
            if (listener != null) listener.onStateChange(info,
                    -3,
                    "Executor error");
        }
    }

    /**
     * Callbacks arrive on the IO thread running the task, except where noted by the caller's own
     * threading.
     */
    public interface SoLoadListener {
        /**
         * 通知文件下载状态
         *
         * @param info   操作文件信息
         * @param state  当前状态
         * @param errMsg 状态或错误信息
         */
        void onStateChange(SoDependentInfo info, int state, String errMsg);

        /***
         * so文件下载进度
         * @param info  操作文件信息
         * @param downloadSize 已经下载的大小
         */
        void onProgress(SoDependentInfo info,  long downloadSize );
    }

    /**
     * Acts as both the Runnable given to the executor and the Callable inside its own FutureTask,
     * so run drives call through future and the Future methods delegate to it.
     */
    public class SoInstallTask implements RunnableFuture<Boolean>,Callable<Boolean> {
        public SoDependentInfo info;
        public DownloadCallback callback;
        public FutureTask<Boolean> future;

        public SoInstallTask(SoDependentInfo info, SoLoadListener listener) {
            this.info = info;
            this.callback = new DownloadCallback(info, listener);
            // Wrapping this as the FutureTask's callable is why run must go through future.run
            // instead of calling call directly.
            this.future = new FutureTask<>(this);
        }

        public void addListeners(List<SoLoadListener> listeners) {
            callback.addListeners(listeners);
        }

        /**
         * Fetches metadata, checks the returned file name, downloads to app-lib and records the
         * version; returns true only when the download succeeds.
         */
        @Override
        public Boolean call() throws Exception {
            // fetch so info
            callback.onFetchStart();
            boolean result = false;
            SoInfoTransaction transaction = new SoInfoTransaction(info.fileName, info.abi, info.fileVersion);
            // A null result, an empty file name or a name outside app-lib all end in onFetchFail
            // and a false result.
            FileInfoDto infoDto = transaction.onTask();
            if (infoDto == null || TextUtils.isEmpty(infoDto.getFileName())
                    || !isInAppLibDir(infoDto.getFileName())) {
                callback.onFetchFail();
            } else {
                // onFetchSuccess replaces info.fileSize with the server size before listeners see
                // STATE_FETCH_END.
                callback.onFetchSuccess(infoDto);

                // download
                boolean isSuccess =
                        DownloadScheduler.isDownloadSuccess(new DownloadRequest.DownloadRequestBuilder()
                                .setDownloadUrl(infoDto.getFileUrl())
                                .setSavePath(getAppLibDir() + File.separator + infoDto.getFileName())
                                .setMd5(infoDto.getFileMd5())
                                .setSize(infoDto.getFileSize())
                                .setTag(infoDto.getFileUrl())
                                .build(), callback);

                // finish callback
                if (isSuccess) {
                    // The version is written only when a "LibraryPlugin" provider is registered;
                    // the download still counts as successful without it.
                    SoLibraryPluginProvider provider = (SoLibraryPluginProvider) ProviderManager.getDefault().getProvider("LibraryPlugin");
                    if (provider != null) {
                        provider.writeVersion(infoDto.getFileName(), infoDto.getFileVersion());
                    }
                    result = true;
                } else {
                    result = false;
                }
            }
            return result;
        }

        /**
         * Clears the callback's live listener list, not a copy.
         */
        public void clearListeners(){
            DownloadCallback.getListeners(callback).clear();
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
        public Boolean get(long timeout, TimeUnit unit)
                throws ExecutionException, InterruptedException, TimeoutException {
            return future.get(timeout, unit);
        }

        public List<SoLoadListener> getListeners(){
            return DownloadCallback.getListeners(callback);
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
            // future.run executes call and stores its result or exception, returning only when
            // done, so the get below does not wait.
            future.run();
            try {
                // The Boolean from call maps to onSuccess for true and onDownloadFail for false.
                if(future.get()){
                    callback.onSuccess();
                } else {
                    callback.onDownloadFail();
                }
            } catch (ExecutionException | InterruptedException e) {
                // An exception from call (for example the IOException from isInAppLibDir) arrives
                // wrapped in ExecutionException; its message becomes errorMsg before
                // STATE_DOWNLOAD_FAIL is reported.
                LogUtility.w(TAG,"download error : ", e);
                callback.onDownloadException(null, new DownloadException(e.getMessage()));
                callback.onDownloadFail();
            }
            // The finish message is posted whatever the outcome, so the running slot is always
            // released on the handler thread.
            handler.obtainMessage(MSG_FINISH, this).sendToTarget();

        }
    }

    /**
     * Static, so it holds no reference to the manager; it fans download events out to every
     * listener and keeps the last error text for onDownloadFail.
     */
    public static class DownloadCallback implements app.core.DownloadCallback {
        public SoDependentInfo info;

        /**
         * Copy-on-write because listeners are added on the handler thread while the IO thread
         * iterates them; each iteration works on a snapshot.
         */
        public List<SoLoadListener> listeners = new CopyOnWriteArrayList<>();
        /**
         * Starts empty, so a failure with no recorded exception is reported with an empty message.
         */
        public String errorMsg = "";

        public DownloadCallback(SoDependentInfo info, SoLoadListener listener) {
            this.info = info;
            listeners.add(listener);
        }

        /**
         * Returns the live list as a raw List; addListeners and clearListeners act on the same
         * list.
         */
        public static List getListeners(DownloadCallback downloadCallback){
            return downloadCallback.listeners;
        }

        public void addListeners(List<SoLoadListener> listeners){
            this.listeners.addAll(listeners);
        }

        @Override
        public void onDownloadStart(DownloadRequest request) {
            for (SoLoadListener item : listeners) {
                item.onStateChange(info, STATE_DOWNLOAD_START, "so download start");
            }
        }

        @Override
        public void onDownloadProcess(DownloadRequest request, long downloadSize, long totalSize ) {
            for (SoLoadListener item : listeners) {
                item.onProgress(info, downloadSize);
            }
        }

        /**
         * Left empty because success is reported by run through onSuccess after the whole task
         * ends.
         */
        @Override
        public void onDownloadSuccess(DownloadRequest request) {
        }

        @Override
        public void onDownloadEnd(DownloadRequest request) {

        }

        @Override
        public void onDownloadRetry(DownloadRequest request, int curRetryTime, boolean pause) {

        }

        @Override
        public void onDownloadException(DownloadRequest request, DownloadException exception) {
            errorMsg = TextUtils.isEmpty(exception.getMessage()) ? "unknown downloadException" : exception.getMessage();
            LogUtility.e(getTag(), info.fileName + " onDownloadException, ", exception);
        }

        @Override
        public void onDownloadFail(DownloadRequest request) {
            LogUtility.e(getTag(), info.fileName + " onDownloadFail");
        }

        public void onFetchSuccess(FileInfoDto config) {
            //信息端确定的大小作为文件大小基准
            if(info.fileSize != config.getFileSize()){
                info.fileSize = config.getFileSize();
            }
            for (SoLoadListener item : listeners) {
                item.onStateChange(info, STATE_FETCH_END, "fetch so info end");
            }
        }

        public void onSuccess() {
            for (SoLoadListener item : listeners) {
                item.onStateChange(info, STATE_SUCCESS, "success");
            }
        }

        public void onFetchFail() {
            errorMsg = "fetch meta fail.";
            for (SoLoadListener item : listeners) {
                item.onStateChange(info, STATE_FETCH_FAIL, errorMsg);
            }
        }

        public void onFetchStart() {
            for (SoLoadListener item : listeners) {
                item.onStateChange(info, STATE_FETCH_START, "fetch so info start");
            }
        }

        /**
         * Sends STATE_DOWNLOAD_FAIL with errorMsg, which holds the fetch failure text, an
         * exception message, or stays empty.
         */
        public void onDownloadFail() {
            for (SoLoadListener item : listeners) {
                item.onStateChange(info, STATE_DOWNLOAD_FAIL, errorMsg);
            }
        }
    }
}
