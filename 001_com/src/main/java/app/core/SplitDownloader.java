/*
 * Downloads every split APK of an upgrade in parallel and reports one combined outcome to the
 * listeners. startDownload wraps each split in a FutureTask (through createTask and runDownload)
 * and submits it to the download executor. Each task's DownloadCallback folds per-file byte counts
 * into shared totals, retries failed files and counts completed splits. Listener notifications are
 * posted on callbackExecutor, and each dispatch method returns early once the shared
 * BaseSdk.closed flag is set; the constructor clears that flag and stopDownload sets it. When a
 * split runs out of retries on a missing-file or I/O error, a UniversalApkTask is started.
 */
package app.core;

import android.os.AsyncTask;

import app.core.FileDownloader.DownloadCallback;

import com.heytap.upgrade.UpgradeSDK;
import com.heytap.upgrade.model.SplitFileInfoDto;
import com.heytap.upgrade.model.UpgradeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 升级包下载
 */
public class SplitDownloader {

    public static final String TAG = "upgrade_download";

    /**
     * 文件下载失败最大重试次数
     */
    public static final int MAX_RETRY_COUNT = 5;
    /**
     * Sum of all declared split sizes from calculateTotalSize; it is the denominator for the
     * percentage computed in onProgress.
     */
    public long totalSize = 0;
    /**
     * Bytes received so far across all splits. onProgress grows it by per-file deltas, and it is
     * passed to listeners with every progress update.
     */
    public volatile AtomicLong downloadedSize = new AtomicLong(0);
    /**
     * Number of splits that have finished; success is reported only when it equals the number of
     * splits.
     */
    public volatile AtomicInteger finishedCount = new AtomicInteger(0);
    /**
     * Last percentage dispatched; a new update goes out when the current percentage exceeds it or
     * when a large enough chunk arrives.
     */
    public volatile AtomicInteger progress = new AtomicInteger(0);
    /**
     * 标记任务是否被取消
     */
    public AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Task that fetches the universal APK; startPrepareTask creates it on first use and cancelAll
     * cancels it.
     */
    public UniversalApkTask prepareTask = null;
    public String packageName;
    public UpgradeInfo upgradeInfo;
    public File downloadDir;
    public List<SplitFileInfoDto> splitFiles;
    /**
     * A copy-on-write list, so cancelAll can iterate it while startDownload is still adding tasks
     * without a ConcurrentModificationException.
     */
    public List<FutureTask<Void>> tasks;
    public ExecutorService executor;
    public Executor callbackExecutor;

    public List<DownloadListener> listeners;
    public DownloadParam downloadParam;
    /**
     * 当前下载包的所有分包已下载数据统计
     */
    public volatile ConcurrentHashMap<String, Long> downloadedBytesByPath;

    /**
     * Retry attempts per split name. The count also selects which URL getDownUrl returns for the
     * next attempt.
     */
    public ConcurrentHashMap<String, Integer> retryCounts;

    public SplitDownloader(DownloadParam downloadParam, List<DownloadListener> listeners) {
        this.downloadParam = downloadParam;
        this.packageName = downloadParam.getPackageName();
        this.upgradeInfo = downloadParam.getUpgradeInfo();
        this.splitFiles = upgradeInfo.getSplitFileList();
        this.listeners = listeners;
        this.executor = ThreadPools.getDownloadExecutor();
        this.callbackExecutor = ThreadPools.getCallbackExecutor();
        // Runs after splitFiles is assigned, because calculateTotalSize reads that list.
        totalSize = calculateTotalSize();
        // 下载缓存
        this.downloadedBytesByPath = splitFiles == null ? new ConcurrentHashMap<String, Long>()
                : new ConcurrentHashMap<String, Long>(splitFiles.size());
        this.tasks = new CopyOnWriteArrayList<>();
        this.retryCounts = new ConcurrentHashMap<>();
        this.downloadDir = UpgradeSDK.instance.getInitParam().getDownloadDir();
        // Clears the shared closed flag, so this downloader's dispatches go out even if an earlier
        // downloader was stopped.
        BaseSdk.closed = false;
        // 文件有多少分包
        if (splitFiles != null) {
            for (SplitFileInfoDto splitFile : splitFiles) {
                // Every split starts at retry 0; getDownloadUrl and onFailed unbox this entry, so
                // each split name needs one.
                retryCounts.put(splitFile.getSplitName(), 0);
            }
        }
    }

    public static SplitDownloader create(DownloadParam downloadParam, List<DownloadListener> listeners) {
        return new SplitDownloader(downloadParam, listeners);
    }

    /**
     * 下载失败结果回调
     */
    public final void failDownload(final int code) {
        // Checked before stopDownload sets the flag, so only the first failure is reported and any
        // later failure returns here.
        if (BaseSdk.closed)
            return;
        // Stops all tasks first. The failure is then posted directly rather than through a
        // dispatch method, so listeners still receive it after closed is set.
        stopDownload();
        UpgradeLog.d(TAG, "onDownloadFailed");
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyFailed(code);
            }
        });
    }

    /**
     * 下载成功
     */
    public final void succeedDownload(final File path) {
        if (BaseSdk.closed)
            return;
        UpgradeLog.d(TAG, "onsDownloadSuccess");
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifySuccess(path);
            }
        });
    }

    /**
     * 下载取消
     */
    public final void dispatchCancelled(final UpgradeInfo info) {
        if (BaseSdk.closed)
            return;
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyCancelled(info);
            }
        });
    }

    /**
     * 暂停
     */
    public final void dispatchPaused() {
        if (BaseSdk.closed)
            return;
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyPaused();
            }
        });
    }

    /**
     * 开始下载
     */
    public final void dispatchStarted() {
        if (BaseSdk.closed)
            return;
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyStarted();
            }
        });
    }

    /**
     * 更新下载进度
     */
    public final void dispatchProgress(final int progress) {
        if (BaseSdk.closed)
            return;
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyProgress(progress);
            }
        });
    }

    /**
     * Marks the downloader cancelled before cancelling the recorded tasks; a task that
     * startDownload records afterwards sees the flag and is cancelled before it is submitted.
     */
    public final void cancelAll(boolean interrupt) {
        cancelled.set(true);
        if (tasks != null) {
            for (FutureTask<Void> task : tasks) {
                task.cancel(interrupt);
            }
        }
        // The universal APK task is cancelled with interruption, whatever the interrupt argument
        // is.
        if (prepareTask != null)
            prepareTask.cancel(true);
    }

    /**
     * Wraps runDownload in a FutureTask so it can be submitted and later cancelled; a FutureTask
     * cancelled before it runs never calls runDownload.
     */
    public final FutureTask<Void> createTask(final String packageName, final SplitFileInfoDto splitFile, final DownloadCallback callback) {
        return new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return SplitDownloader.this.runDownload(packageName, splitFile, callback);
            }
        });
    }

    /**
     * Each call uses a new FileDownloader. The URL depends on the split's current retry count, so
     * a retry can request a different URL than the first attempt.
     */
    public final void downloadFile(final String packageName, final SplitFileInfoDto splitFile, final File targetFile, final DownloadCallback callback) {
        final String url = getDownloadUrl(splitFile);
        UpgradeLog.log("package=" + packageName + ", file=" + targetFile.getName() + ",url=" + url);
        FileDownloader downloader = new FileDownloader();
        downloader.download(packageName, url, targetFile, splitFile.getMd5(),
                splitFile.getSize(), callback);
    }

    /**
     * Reuses an existing task object if there is one, and runs it on the shared AsyncTask thread
     * pool.
     */
    public final void startPrepareTask() {
        if (prepareTask == null) {
            prepareTask = new UniversalApkTask(downloadParam, listeners);
        }
        prepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final String getDownloadUrl(SplitFileInfoDto splitFile) {
        // The retry count is the argument to getDownUrl; after two failed attempts, the third
        // attempt asks for getDownUrl(2).
        int retry = retryCounts.get(splitFile.getSplitName());
        return splitFile.getDownUrl(retry);
    }

    /**
     * True only while this downloader is not cancelled and the shared closed flag is not set.
     */
    public boolean isRunning() {
        return !cancelled.get() && !BaseSdk.closed;
    }

    /**
     * Runs on callbackExecutor. Null entries in the listener list are skipped here and in the
     * other notify methods.
     */
    public final void notifyCancelled(UpgradeInfo upgradeInfo) {
        UpgradeLog.d(TAG, "onsDownloadCancel");
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                if (listener == null)
                    continue;
                listener.onUpgradeCancel(upgradeInfo);
            }
        }
    }

    public final void notifyFailed(int code) {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                if (listener == null)
                    continue;
                listener.onDownloadFail(code);
            }
        }
    }

    public final void notifySuccess(File apk) {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                if (listener == null)
                    continue;
                listener.onDownloadSuccess(apk);
            }
        }
    }

    public final void notifyPaused() {
        if (listeners != null) {
            UpgradeLog.d(TAG, "onsPauseDownload");
            for (DownloadListener listener : listeners) {
                if (listener == null)
                    continue;
                listener.onPauseDownload();
            }
        }
    }

    public final void notifyStarted() {
        if (listeners != null) {
            UpgradeLog.d(TAG, "onsStartDownload");
            for (DownloadListener listener : listeners) {
                if (listener == null)
                    continue;
                listener.onStartDownload();
            }
        }
    }

    public final void notifyProgress(int progress) {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                if (listener == null)
                    continue;
                // Listeners receive both the overall percentage and the byte count summed across
                // all splits.
                listener.onUpdateDownloadProgress(progress, downloadedSize.get());
            }
        }
    }

    public final Void runDownload(final String packageName,
                             final SplitFileInfoDto splitFile,
                             final DownloadCallback callback) throws Exception {
        // The path is built from the download directory, package name and split MD5; startDownload
        // builds the same path for its progress keys and file deletion.
        final File file = new File
                (SysDirPaths.buildSysDirFilePath(downloadDir.getAbsolutePath(), packageName, splitFile.getMd5()));
        if (!file.exists()) {
            // Only the parent directory is created here.
            file.getParentFile().mkdirs();
        }
        downloadFile(packageName, splitFile, file, callback);
        return null;
    }

    /**
     * 开始下载全部分包
     */
    public void startDownload() {
        UpgradeLog.d(TAG, " startDownload, packageName=" + packageName);
        // Started is dispatched before any check, so listeners see a start even when the download
        // fails at once.
        dispatchStarted();
        if (splitFiles == null || splitFiles.size() == 0) {
            // With no split files, no tasks are created and the download fails with code 20001.
            failDownload(20001);
            return;
        }
        // If the APK for this upgrade already exists in downloadDir, success is reported with a
        // null file and nothing is downloaded.
        boolean apkExist = ApkFileChecker.isApkExist(downloadDir, packageName, upgradeInfo);
        // apk 已经存在了,直接回调成功
        if (apkExist) {
            succeedDownload(null);
            return;
        }

        for (final SplitFileInfoDto splitFile : splitFiles) {
            // 文件路径
            final File targetFile = new File
                    (SysDirPaths.buildSysDirFilePath(downloadDir.getAbsolutePath(), packageName, splitFile.getMd5()));
            final String featureName = splitFile.getSplitName();
            FutureTask<Void> futureTask = createTask(packageName, splitFile, new DownloadCallback() {
                @Override
                public void onDownloadSuccess(File apk) {
                    // Counts finished splits across all tasks. With 3 splits, the third success
                    // calls succeedDownload, again with a null file.
                    int finished = finishedCount.incrementAndGet();
                    UpgradeLog.d(TAG, "download success, packageName=" + packageName + ", featureName=" + featureName);
                    // 全部分包下载成功后，才回调
                    if (finished == splitFiles.size()) {
                        UpgradeLog.d(TAG, "all bundle apk download success");
                        succeedDownload(null);
                    } else {
                        UpgradeLog.d(TAG, "downloading other apks...");
                    }
                }

                @Override
                public void onProgress(int progress, long downloaded) {
                    // 本文件相对上次记录的增量累加到总下载量
                    long oldSize =
                            downloadedBytesByPath.get(targetFile.getAbsolutePath()) == null ?
                                    0 :
                                    downloadedBytesByPath.get(targetFile.getAbsolutePath());
                    downloadedSize.addAndGet(downloaded - oldSize);
                    int currentProgress = (int) (downloadedSize.get() * 100 / totalSize);

                    // A percentage above 100 means more bytes arrived than the declared sizes. The
                    // download then fails with code 20005 and this file is removed.
                    if (currentProgress > 100) {
                        failDownload(20005);
                        // 下载失败删除apk
                        targetFile.delete();
                        return;
                    }

                    // Dispatches when the percentage has risen or when this delta reaches the
                    // configured progress step. The addAndGet then leaves progress equal to
                    // currentProgress.
                    if (currentProgress > SplitDownloader.this.progress.get() || downloadParam.getProgressStep() <= (downloaded - oldSize)) {
                        dispatchProgress(currentProgress);
                        SplitDownloader.this.progress.addAndGet(currentProgress - SplitDownloader.this.progress.get());
                    }
                    // Stored after the delta is applied, so the next callback for this file
                    // measures its increase from this value.
                    downloadedBytesByPath.put(targetFile.getAbsolutePath(), downloaded);
                }

                @Override
                public void onFailed(int reason) {
                    // 下载失败重试
                    int retryTime = retryCounts.get(splitFile.getSplitName());
                    UpgradeLog.d(TAG, "onDownloadFail, packageName=" + packageName + ", featureName="
                            + featureName + ", reason=" + reason + ", try time=" + retryTime);

                    if (retryTime >= MAX_RETRY_COUNT) {
                        UpgradeLog.d(TAG, "feature package download retry time limit reached, " +
                                "stop retry, packageName=" + packageName + ", featureName=" + featureName);
                        // Missing-file and I/O failures start the universal APK task and then call
                        // stopDownload, which sets closed so later split callbacks dispatch
                        // nothing.
                        if (reason == FileDownloader.FAIL_NO_FILE || reason == FileDownloader.FAIL_IO) {
                            AppLog.print(TAG, "retry time reach " + splitFiles.size()
                                    * MAX_RETRY_COUNT + "times, try download universal apk");
                            // 下载安装包
                            startPrepareTask();
                            // 结束进度回调监听
                            stopDownload();
                        } else {
                            AppLog.print(TAG, "retry time reach " + splitFiles.size()
                                    * MAX_RETRY_COUNT + "times, callback onDownloadFailed method");
                            failDownload(reason);
                        }
                        return;
                    }

                    // An MD5 mismatch is not retried: the file is deleted, its count is reset to 0
                    // and the whole download fails.
                    if (reason == FileDownloader.FAIL_MD5) {
                        UpgradeLog.d(TAG, "confirm download failed, reason: wrong md5, " +
                                "packageName=" + packageName + ", featureName=" + featureName);
                        ContextHelper.deleteFile(targetFile);
                        retryCounts.put(splitFile.getSplitName(), 0);
                        // 直接上报single apk下载失败
                        failDownload(reason);
                    } else {
                        UpgradeLog.d(TAG, "retry download, packageName=" + packageName + ", featureName=" + featureName + "retryTime=" + (retryTime + 1));
                        retryCounts.put(splitFile.getSplitName(), retryTime + 1);
                        // Reuses this callback, so progress, the retry limit and completion stay
                        // tracked for the same split; the raised count selects the next URL.
                        downloadFile(SplitDownloader.this.packageName, splitFile, targetFile, this);
                    }
                }

                @Override
                public void onCanceled() {
                    // Cancel and pause are only forwarded; they change no counters or retry state.
                    UpgradeLog.d(TAG, "onUpgradeCancel, upgradeInfo=" + upgradeInfo);
                    dispatchCancelled(upgradeInfo);
                }

                @Override
                public void onPaused() {
                    dispatchPaused();
                    UpgradeLog.d(TAG, "onPauseDownload, packageName=" + packageName + ", featureName=" + featureName);
                }
            });
            // Tasks are recorded before submission; one added after a cancel began is cancelled
            // here.
            tasks.add(futureTask);
            if (cancelled.get()) {
                futureTask.cancel(true);
            }
            executor.submit(futureTask);
        }
    }

    /**
     * 取消下载，不回调当前结果
     */
    public void stopDownload() {
        UpgradeLog.d(TAG, "stopDownload");
        // Set before the tasks are cancelled, so callbacks from interrupted tasks find closed and
        // dispatch nothing. The flag is shared by every instance, not kept per downloader.
        BaseSdk.closed = true;
        cancelAll(true);
    }

    /**
     * Sum of the declared split sizes, or 0 for a null or empty list. Example: splits of 400 and
     * 600 bytes give 1000.
     */
    public final long calculateTotalSize() {
        if (splitFiles == null || splitFiles.size() == 0) {
            return 0;
        }
        long totalSize = 0;
        for (SplitFileInfoDto info : splitFiles) {
            totalSize += info.getSize();
        }
        return totalSize;
    }

}
