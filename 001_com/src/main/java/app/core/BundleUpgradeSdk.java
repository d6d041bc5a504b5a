/*
 * Manages per-package downloads of split APK files and installs the downloaded splits. init must
 * run first, because it creates the task map that every other method reads. startDownload
 * validates the parameter, works out how many bytes are still needed and checks free space. It
 * then reuses or creates a SplitDownloader stored under the package name. cancelDownload,
 * isDownloading and releaseAll act on that same map, while install passes the splits to
 * BundleInstaller and turns its integer result codes into InstallCallback calls on the main
 * thread.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.heytap.upgrade.UpgradeSDK;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.model.SplitFileInfoDto;
import com.heytap.upgrade.model.UpgradeInfo;

import java.io.File;
import java.util.HashMap;

public class BundleUpgradeSdk extends BaseSdk {

    /**
     * Maps package name to its download task; the map is null until init runs, and entries stay
     * after a task stops so the task can be restarted.
     */
    public HashMap<String, SplitDownloader> downloadTasks;
    public static final String TAG19 = "upgrade_BundleUpgradeSDKInner";

    @Override
    public void init(Context context, UpgradeConfig2 config) {
        super.init(context, config);
        downloadTasks = new HashMap<>();
    }

    @Override
    public boolean startDownload(@NonNull DownloadParam downloader) {
        Checker.checkNotNull(downloader, "downloadParam cannot be null");
        Checker.checkNotNull(downloader.getUpgradeInfo(), "upgradeInfo cannot be null");
        Checker
                .checkNotNull(downloader.getUpgradeInfo().getSplitFileList(), "splitFileList cannot be null");
        // The base directory comes from the global UpgradeSDK init parameters, not from the config
        // given to init; each split is looked up at a path built from this directory, the package
        // name and the split's MD5.
        String baseDir = UpgradeSDK.instance.getInitParam().getDownloadDir().getAbsolutePath();
        String packageName = downloader.getPackageName();
        // 已下载的部分不再计入所需空间
        long totalFileSize = 0;
        // Subtracts the length of any split file already on disk; for example, splits of 10 MB and
        // 5 MB with 4 MB of the first already present need 11 MB.
        for (SplitFileInfoDto fileDto : downloader.getUpgradeInfo().getSplitFileList()) {
            String dstMd5 = fileDto.getMd5();
            totalFileSize += fileDto.getSize();
            File diffPatchFile = new File(SysDirPaths.buildSysDirFilePath(baseDir, packageName, dstMd5));
            if (diffPatchFile.exists()) {
                totalFileSize -= diffPatchFile.length();
            }
        }

        // When space is short, the listener (if any) gets code 20016 and no task is created or
        // started.
        if (!ContextHelper.hasEnoughSpace(totalFileSize)) {
            DownloadListener listener = downloader.getListener();
            if (listener != null) {
                listener.onDownloadFail(20016);
            }
            return false;
        }

        try {
            // A running task makes this call return true without a restart. A stopped task is
            // restarted instead of recreated, so it keeps the DownloadParam and listeners it was
            // first created with, not the ones passed now.
            SplitDownloader task = downloadTasks.get(downloader.getPackageName());

            if (task != null) {
                if (task.isRunning()) {
                    Logger4.info("download task for " + packageName + " is running");
                    return true;
                }
            } else {
                task = SplitDownloader.create(downloader, downloadListeners);
            }
            task.startDownload();
            // Stored only after startDownload returns, so a new task whose start throws is never
            // kept.
            downloadTasks.put(downloader.getPackageName(), task);
        } catch (Exception e) {
            // Any exception from lookup, creation or start is only logged; the listener is not
            // told and false is returned.
            AppLog.error(TAG19, "startDownload failed : " + e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public void cancelDownload(@NonNull String pkgName) {
        SplitDownloader task = downloadTasks.get(pkgName);
        if (task != null) {
            // The stopped task stays in the map, so a later startDownload for this package
            // restarts it.
            task.stopDownload();
        }
    }

    @Override
    public void releaseAll() {
        for (SplitDownloader task : downloadTasks.values()) {
            if (task != null) {
                task.stopDownload();
            }
        }
        // Clearing after stopping means the next startDownload for any package creates a fresh
        // task.
        downloadTasks.clear();
    }

    @Override
    public boolean isDownloading(@NonNull String pkgName) {
        SplitDownloader task = downloadTasks.get(pkgName);
        return task != null && task.isRunning();
    }

    @Override
    public void install(InstallParam param) {
        installBundlePackage2(param.getPackageName(), param.getUpgradeInfo(), param.getCallback());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void installBundlePackage2(String pkgName, UpgradeInfo upgradeInfo,
                                            final InstallCallback callback) {
        Logger4.debug(TAG19, "installBundlePackage(),upgradeInfo=" + upgradeInfo);

        // A null or empty split list returns silently, so the callback is never invoked; otherwise
        // the callback must be non-null, or the handler throws when a result arrives.
        if (upgradeInfo == null || upgradeInfo.getSplitFileList() == null || upgradeInfo.getSplitFileList().isEmpty()) {
            Logger4.info("BaseSDKInner#installBundlePackage: apksPathList is null");
            return;
        }
        // The handler is bound to the main looper, so every callback method runs on the main
        // thread whichever thread BundleInstaller posts from.
        BundleInstaller.installBundle(pkgName, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                // 0 means success and -2 means pending user action. -1, -4, -5, -6 and -7 map to
                // UpgradeException codes 30001, 30002, 30003, 30004 and 30005, and any other value
                // maps to 30006.
                switch (msg.what) {
                    case -4:
                        Logger4.debug(TAG19, "install failed, reason: install session is null");
                        callback.onError(new UpgradeException(30002,
                                "install session is null"));
                        break;
                    case -5:
                        Logger4.debug(TAG19, "install failed, reason: install session is out of id");
                        callback.onError(
                                new UpgradeException(30003,
                                        "install session is out of id"));
                        break;
                    case -7:
                        Logger4.debug(TAG19, "install failed, reason: upgrade info missing");
                        callback.onError(
                                new UpgradeException(30005, "upgrade info missing"));
                        break;
                    case -1:
                        Logger4.debug(TAG19, "install failed, reason: wrong md5");
                        callback.onError(
                                new UpgradeException(30001, "the md5 of the apk is not expected"));
                        break;
                    default:
                        Logger4.debug(TAG19, "install failed, reason: unknown");
                        callback.onError(
                                new UpgradeException(30006, "unknown exception"));
                        break;
                    case 0:
                        Logger4.debug(TAG19, "install success");
                        callback.onInstallSuccess();
                        break;
                    case -2:
                        Logger4.debug(TAG19, "install pending, waiting user action");
                        // For -2 the message object must be an Intent, or this cast throws.
                        Intent pendingIntent = (Intent) msg.obj;
                        callback.onPending(pendingIntent);
                        break;
                    case -6:
                        Logger4.debug(TAG19, "install failed, reason: io exception occurred");
                        callback.onError(
                                new UpgradeException(30004,
                                        "io exception occurred"));
                        break;

                }
            }
        }, upgradeInfo);
    }
}
