/*
 * Downloads plugin APKs into the plugin directory and keeps each one's MD5 pending until
 * installation is confirmed. downloadPlugin and updatePlugin both queue a PluginDownloadTask on
 * the IO executor. The task asks the server for the file's URL and MD5 and skips the download when
 * the stored MD5 matches and the plugin is present. Otherwise it downloads through
 * DownloadScheduler, with a DownloadProgressListener that drives a progress dialog on the UI
 * executor. A successful download parks the MD5 in md5Cache, and only onPluginInstallSuccess
 * commits it to MMKV storage; onPluginInstallFail discards it and blanks the stored value.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.progressbar.COUIHorizontalProgressBar;
import com.heytap.cdo.jits.domain.dto.file.FileInfoDto;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.base.download.DownloadException;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.plugin.IPluginManagerProvider;
import com.nearme.instant.plugin.PluginFacade;
import com.nearme.instant.utils.StatisticsUtil;
import com.nearme.network.internal.Request;
import com.qihoo360.replugin.RePlugin;
import com.support.dialog.R;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.FileUtils;

public class PluginProviderImpl implements IPluginManagerProvider {
    
    public final String logTag = "PluginManagerProvider";
    /**
     * Pending MD5s of downloaded plugins not yet confirmed as installed, keyed by plugin name.
     * Tasks write it from IO-executor threads and the install callbacks read it, hence the
     * concurrent map.
     */
    public final Map<String, String> md5Cache = new ConcurrentHashMap<>();
    
    /**
     * mkdir creates only the final directory, not any missing parents.
     */
    public PluginProviderImpl(Context context) {
        File file = new File(PluginFacade.getPluginDir(context));
        if (!file.exists()) {
            file.mkdir();
        }
    }
    
    /**
     * A plugin counts as installed if RePlugin knows it under the feature or the widget package
     * prefix, or else if pluginName.apk exists in the plugin directory. Example: for "map" it
     * checks the feature.map name, then widget.map, then <pluginDir>/map.apk.
     */
    public final boolean isPluginInstalled(String pluginName) {
        if (RePlugin.getPluginInfo("com.nearme.instant.platform.plugin.feature." + pluginName) == null
                && RePlugin.getPluginInfo("com.nearme.instant.platform.plugin.widget." + pluginName) == null) {
            return new File(PluginFacade.getPluginDir(AppUtil.getAppContext())
                    + File.separator + pluginName + ".apk").exists();
        }
        return true;
    }
    
    @Override
    public void downloadPlugin(Activity activity, String pluginName, PluginDownloadListener listener) {
        StringBuilder sb = new StringBuilder().append("downloadPlugin:").append(pluginName);
        PluginDownloadTask task = new PluginDownloadTask(pluginName, listener, activity);
        Executors.io().execute(task);
        // onDownloadStart is called on the caller's thread right after queuing, not from inside
        // the task.
        listener.onDownloadStart();
    }
    
    @Override
    public void onPluginInstallFail(String pluginName) {
        // An empty stored MD5 can never match, because call returns false earlier whenever the
        // server MD5 is empty. The next task therefore downloads again instead of skipping.
        md5Cache.remove(pluginName);
        MMKVUtil.getInstance().setPluginMd5(pluginName, "");
        LogUtility.w(logTag, "onPluginInstallFail: clear md5 cache, pluginName=" + pluginName);
    }
    
    @Override
    public void onPluginInstallSuccess(String pluginName) {
        // remove both reads and clears the pending MD5. When the task skipped the download because
        // the MD5 already matched, nothing was parked and nothing is written.
        String md5 = md5Cache.remove(pluginName);
        if (!TextUtils.isEmpty(md5)) {
            MMKVUtil.getInstance().setPluginMd5(pluginName, md5);
            StringBuilder sb = new StringBuilder()
                    .append("onPluginInstallSuccess: commit md5, pluginName=")
                    .append(pluginName);
        }
    }
    
    @Override
    public void updatePlugin(String pluginName) {
        // With no listener or activity, no dialog appears and the outcome is reported to no one.
        Executors.io().execute(new PluginDownloadTask(pluginName, null, null));
    }
    
    /**
     * Serves as both the Callable and the RunnableFuture. The wrapped FutureTask calls back into
     * call, and run executes that FutureTask and then tells the listener the outcome on the same
     * thread.
     */
    public class PluginDownloadTask implements RunnableFuture<Boolean>, Callable<Boolean> {
        
        public FutureTask<Boolean> futureTask;
        public PluginDownloadListener listener;
        public String pluginName;
        public Activity activity;
        
        public PluginDownloadTask(String pluginName, @Nullable PluginDownloadListener listener,
                                  @Nullable Activity activity) {
            this.listener = listener;
            this.pluginName = pluginName;
            this.activity = activity;
            this.futureTask = new FutureTask<>(this);
        }
        
        /**
         * Returns true when the plugin is already current or was downloaded, and false when server
         * info is incomplete or the download fails. Event 1001 is reported on entry, 1002 for
         * incomplete info, 1003 before downloading, 1004 after success and 1005 after failure.
         */
        public Boolean call() {
            Map<String, String> eventData = new ConcurrentHashMap<>();
            eventData.put("pluginName", this.pluginName);
            StatisticsUtil.reportEvent2027("1001", eventData);
            String pluginMd5 = MMKVUtil.getInstance().getPluginMd5(this.pluginName);
            FileInfoDto fileInfoDto = new FileInfoRequest(this.pluginName + ".apk").onTask();
            // Any missing file info (DTO, URL or MD5) ends the task with false before any
            // comparison or download.
            if (fileInfoDto == null || TextUtils.isEmpty(fileInfoDto.getFileUrl())
                    || TextUtils.isEmpty(fileInfoDto.getFileMd5())) {
                StatisticsUtil.reportEvent2027("1002", eventData);
                return false;
            } else if (pluginMd5.equals(fileInfoDto.getFileMd5()) 
                    && !FileUtils.isEmptyFolder(
                        PluginFacade.getPluginInstallDir(AppUtil.getAppContext(), "app_p_a")) 
                    && isPluginInstalled(this.pluginName)) {
                // The download is skipped only when all three conditions hold: stored MD5 equals
                // server MD5, the app_p_a install directory is not empty, and isPluginInstalled
                // finds the plugin.
                return true;
            } else {
                StringBuilder sb = new StringBuilder().append("requestOrDownloadPlugin:").append(fileInfoDto);
                StatisticsUtil.reportEvent2027("1003", eventData);
                // The progress listener holds this task, so cancelling its dialog cancels the
                // download.
                DownloadProgressListener progressTracker = new DownloadProgressListener(this.activity, this);
                // The file is saved as <pluginDir>/<pluginName>.apk, the same path
                // isPluginInstalled checks. The server MD5 and size are passed along, and HTTP/1.1
                // and HTTP/1.0 are the allowed protocols.
                boolean downloaded = DownloadScheduler.isDownloadSuccess(
                        new DownloadRequest.DownloadRequestBuilder()
                                .setDownloadUrl(fileInfoDto.getFileUrl())
                                .setSavePath(PluginFacade.getPluginDir(AppUtil.getAppContext()) 
                                        + File.separator + this.pluginName + ".apk")
                                .setMd5(fileInfoDto.getFileMd5())
                                .setSize(fileInfoDto.getFileSize())
                                .setProtocols(Arrays.asList(Request.Protocol.HTTP_1_1, Request.Protocol.HTTP_1_0))
                                .build(), progressTracker);
                if (!downloaded) {
                    StatisticsUtil.reportEvent2027("1005", eventData);
                    return false;
                } else {
                    // The new MD5 is only parked here. If onPluginInstallSuccess never runs, MMKV
                    // keeps the old value, and the next task sees a mismatch and downloads again.
                    md5Cache.put(this.pluginName, fileInfoDto.getFileMd5());
                    StatisticsUtil.reportEvent2027("1004", eventData);
                    return true;
                }
            }
        }
        
        public Boolean get() throws ExecutionException, InterruptedException {
            return this.futureTask.get();
        }
        
        public Boolean get(long timeout, TimeUnit timeUnit)
                throws ExecutionException, InterruptedException, TimeoutException {
            return this.futureTask.get(timeout, timeUnit);
        }
        
        /**
         * If this runs before run, futureTask.run does nothing, and run's get throws
         * CancellationException, leading to onDownloadCancel.
         */
        public boolean cancel(boolean mayInterruptIfRunning) {
            return this.futureTask.cancel(mayInterruptIfRunning);
        }
        
        public boolean isCancelled() {
            return this.futureTask.isCancelled();
        }
        
        public boolean isDone() {
            return this.futureTask.isDone();
        }
        
        @Override
        public void run() {
            // Executes call on this thread and captures its result or exception, so the get below
            // returns without blocking.
            this.futureTask.run();
            boolean success;
            // Cancellation reports event 1007 and onDownloadCancel. Any other exception from call
            // arrives wrapped in ExecutionException, is logged, and is reported as onDownloadFail.
            try {
                success = this.futureTask.get().booleanValue();
            } catch (CancellationException e) {
                Map<String, String> eventData = new ConcurrentHashMap<>();
                eventData.put("pluginName", this.pluginName);
                StatisticsUtil.reportEvent2027("1007", eventData);
                if (this.listener != null) {
                    this.listener.onDownloadCancel();
                    return;
                }
                return;
            } catch (Exception e2) {
                LogUtility.w(PluginProviderImpl.this.logTag, "download error : ", e2);
                if (this.listener != null) {
                    this.listener.onDownloadFail();
                    return;
                }
                return;
            }
            // With no listener, as in updatePlugin, the result is dropped.
            if (this.listener != null) {
                if (success) {
                    this.listener.onDownloadSuccess();
                } else {
                    this.listener.onDownloadFail();
                }
            }
        }
    }
    
    /**
     * Bridges download callbacks to a progress dialog. Each dialog action is posted to the UI
     * executor and guarded by isActivityAlive, so a null, finishing or destroyed activity simply
     * gets no dialog.
     */
    public class DownloadProgressListener implements DownloadCallback {
        
        public AlertDialog progressDialog;
        public Activity activity;
        public PluginDownloadTask downloadTask;
        
        public DownloadProgressListener(Activity activity, PluginDownloadTask downloadTask) {
            this.activity = activity;
            this.downloadTask = downloadTask;
        }
        
        public final boolean isActivityAlive(Activity activity) {
            return activity != null && !activity.isDestroyed() && !activity.isFinishing();
        }
        
        public final void dismissDialogQuietly() {
            if (isActivityAlive(this.activity) && this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        }
        
        /**
         * Percent is downloadedSize*100/totalSize in long arithmetic before the int cast, so
         * totalSize must be positive. Example: 512 of 2048 bytes gives 25.
         */
        public final void updateProgress(long downloadedSize, long totalSize) {
            if (isActivityAlive(this.activity) && this.progressDialog != null) {
                ProgressBar progressBar = (COUIHorizontalProgressBar) this.progressDialog.findViewById(R.id.progress);
                if (progressBar != null) {
                    progressBar.setProgress((int) (downloadedSize * 100 / totalSize));
                }
            }
        }
        
        /**
         * Cancels with interruption, which PluginDownloadTask.run turns into event 1007 and
         * onDownloadCancel.
         */
        public final void onDialogCancelled(DialogInterface dialog) {
            this.downloadTask.cancel(true);
        }
        
        public final void showProgressDialog() {
            if (isActivityAlive(this.activity)) {
                this.progressDialog = new COUIAlertDialogBuilder(
                        this.activity, R.style.COUIAlertDialog_Progress).create();
                this.progressDialog.setOnCancelListener(dialog -> onDialogCancelled(dialog));
                this.progressDialog.setTitle(com.nearme.instant.R.string.loading);
                this.progressDialog.show();
            }
        }
        
        public final void dismissDialog() {
            if (isActivityAlive(this.activity) && this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        }
        
        @Override
        public void onDownloadEnd(DownloadRequest request) {
        }
        
        @Override
        public void onDownloadSuccess(DownloadRequest request) {
            Executors.ui().execute(() -> dismissDialog());
        }
        
        @Override
        public void onDownloadProcess(DownloadRequest request, long downloadedSize, long totalSize) {
            StringBuilder sb = new StringBuilder()
                    .append("onDownloadProcess:")
                    .append(downloadedSize).append("/").append(totalSize);
            Executors.ui().execute(() -> updateProgress(downloadedSize, totalSize));
        }
        
        @Override
        public void onDownloadRetry(DownloadRequest request, int maxTry, boolean retryImmediately) {
        }
        
        @Override
        public void onDownloadStart(DownloadRequest request) {
            Executors.ui().execute(() -> showProgressDialog());
        }
        
        @Override
        public void onDownloadException(DownloadRequest request, DownloadException exception) {
            StringBuilder sb = new StringBuilder().append("onDownloadException:").append(exception.toString());
        }
        
        /**
         * Deletes any partial file at the save path, so no incomplete pluginName.apk stays where
         * isPluginInstalled looks, and then closes the dialog on the UI executor.
         */
        @Override
        public void onDownloadFail(DownloadRequest request) {
            File file = new File(request.getSavePath());
            if (file.exists()) {
                file.delete();
            }
            Executors.ui().execute(() -> dismissDialogQuietly());
        }
    }
}
