/*
 * Backs up the app's private data folders and its pinned shortcut list into a "quickapp" folder
 * under the backup engine's root path. onCreate counts the work units: the folder count, plus one
 * when any shortcut is pinned. onPrepare and onPreview report that count, and onBackup copies each
 * folder in a fixed order, logging copied paths to manifest.json, then writes shortcut.json.
 * Pause, continue and cancel reach the worker through flags and wait/notify on mPauseLock between
 * folders. A main-looper watchdog re-sends progress after 110 s without progress, and onDestroy
 * turns the shared success, cancel and error fields into the engine's result bundle.
 */
package com.nearme.instant.platform.backuprestore;

import org.brivirel.model.AppInfo;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.nearme.instant.common.utils.LogUtility;
import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.plugin.BackupPlugin;
import com.oplus.backup.sdk.host.listener.ProgressHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.brivirel.bridge.AppInfoProvider;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsManager;

public class QuickAppBackupPlugin extends BackupPlugin {

    private static final String TAG = "QuickAppBackupPlugin";
    /**
     * Assigned in onCreate and read by every later callback, so onCreate must run before any of
     * them.
     */
    private BREngineConfig mBackupConfig;
    /**
     * Monitor a paused worker waits on; onContinue and onCancel call notifyAll on it to release
     * the worker.
     */
    private final Object mPauseLock = new Object();
    private volatile boolean mIsPause;
    private volatile boolean mIsCancel;
    /**
     * Incremented once per folder handled and once for the shortcut step, and compared with
     * mMaxCount in backupData.
     */
    private volatile int mCompleteCount;
    /**
     * Added to before the copy is attempted, so it includes files whose copy then fails.
     */
    private long copiedSize;
    private int mMaxCount;
    private boolean supportBackupShortcut() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    /**
     * errorCode holds the code of the stage in progress, set before each step, so a timeout or
     * cancel report shows where work stood.
     */
    private String errorMessage = "";
    private int errorCode = 0;
    /**
     * fileName, fileSize and path describe the last file copyFolder picked, for the statistics in
     * getParas.
     */
    private String fileName;
    private String fileSize;
    long start, costOnCreate;
    /**
     * repeatCount counts watchdog firings since the last real progress; pauseCount keeps the
     * firings folded in at each progress step or pause, so getParas reports their sum.
     */
    private int repeatCount;
    private int pauseCount;
    /**
     * Open only during onBackup's folder loop; copyFolder and backupData append to it while it is
     * non-null.
     */
    private BufferedWriter manifestWriter;
    private String path;
    private Context mContext;
    private volatile boolean mBackupSuccess;
    private String eventId;

    /**
     * Watchdog whose message is posted 110000 ms ahead, so firing means 110 s passed without
     * progress. The first two firings re-send progress, which posts a new message; the third sets
     * 103 and records a failure without posting again.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            repeatCount++;
            LogUtility.w(TAG, "repeatCount:" + repeatCount);
            if (repeatCount <= 2) {
                updateProgress();
            } else {
                errorCode = 103;

                RuntimeStatisticsManager.getDefault().recordBackupFail(mBackupConfig.getSource(), getParas());
            }
        }
    };
    /**
     * Set once in initCount and checked again in backupShortcut, so the shortcut unit counted in
     * mMaxCount is the one completed.
     */
    private volatile int mShortcutCount;

    /**
     * Recursive copy that ignores the result of nested calls. It returns false only when fromPath
     * cannot be listed or an exception escapes the per-file block; backupData ignores the result
     * as well.
     */
    public boolean copyFolder(String fromPath, String toPath) {
        try {
            String[] filesList = new File(fromPath).list();
            if (filesList == null) {
                return false;
            }
            for (String name : filesList) {
                File tempF = new File(fromPath + File.separator + name);
                if (tempF.isDirectory()) {
                    this.copyFolder(tempF.getPath(), toPath + File.separator + name);
                } else if (tempF.exists() && tempF.isFile() && tempF.canRead()) {
                    // Files named cache.xml are skipped at every depth of the tree.
                    if (name.equals("cache.xml")) {
                        LogUtility.w(TAG, "cancel copy cache.xml");
                        continue;
                    }
                    // 1073741824 bytes is 1 GiB; a larger file is skipped before it is counted in
                    // copiedSize or written to the manifest.
                    if(tempF.length() > 1073741824L){
                        LogUtility.w(TAG,"cancel copy,file too large,file=" + tempF.getAbsolutePath() + ",size=" + QuickAppBackupConstants.formatCache(tempF.length()));
                        continue;
                    }
                    // These statistics are updated before the target is opened, so they name the
                    // file being worked on even if its copy fails.
                    copiedSize += tempF.length();
                    fileName = name;
                    path = fromPath;
                    fileSize = QuickAppBackupConstants.formatCache(tempF.length());
                    // The manifest receives the source path, one per line, before the target
                    // descriptor is requested.
                    if (manifestWriter != null) {
                        manifestWriter.write(tempF.getPath() + "\n");
                    }
                    // The target keeps the source file name under toPath, so the folder layout
                    // under the backup root mirrors the data directory.
                    FileDescriptor fileDescriptor = getFileDescriptor(toPath + File.separator + tempF.getName());
                    //目标目录下的tempF文件
                    if (fileDescriptor == null) {
                        LogUtility.w(TAG, "copyFolder fileout is null for: " + tempF.getName());
                        continue;
                    }
                    // a failure on a single file is logged and the copy goes on with the next one
                    try(FileChannel inputFileChannel = new FileInputStream(tempF).getChannel();
                         FileChannel outputFileChannel = new FileOutputStream(fileDescriptor).getChannel()) {
                        inputFileChannel.transferTo(0, inputFileChannel.size(), outputFileChannel);
                    } catch (Exception e){
                        LogUtility.e(TAG, "copy single file failed: " + tempF.getPath(), e);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            errorMessage = "file backup error";
            e.printStackTrace();
        }
        return false;
    }

    private boolean backupItem() {
        return true;
    }

    @Override
    public void onBackup(Bundle bundle) {
        LogUtility.w(TAG, "onBackup start");
        mIsPause = false;
        mIsCancel = false;
        mBackupSuccess = false;
        start = SystemClock.elapsedRealtime();
        copiedSize = 0;
        Message msg = Message.obtain();
        mHandler.sendMessageDelayed(msg, 110000);
        OutputStreamWriter manifestOut = null;
        try {
            // Stage code for opening the manifest; if getFileDescriptor or the stream fails, the
            // catch below skips the folder loop.
            errorCode = 210;
            manifestOut = new OutputStreamWriter(new FileOutputStream(getFileDescriptor(
                    mBackupConfig.getBackupRootPath() + File.separator + "quickapp" + File.separator
                            + "manifest.json")),
                    StandardCharsets.UTF_8);
            manifestWriter = new BufferedWriter(manifestOut);
            // LinkedHashMap keeps insertion order, so folders are copied in this order and each
            // sets its own stage code; for example, a timeout while copying "mmkv" reports 208.
            Map<String, Integer> backupData = new LinkedHashMap<>();
            backupData.put("app_card", 202);
            backupData.put("app_database", 203);
            backupData.put("app_pref", 204);
            backupData.put("app_resource", 205);
            backupData.put("app_signature", 206);
            backupData.put("databases", 207);
            backupData.put("mmkv", 208);
            backupData.put("shared_prefs", 209);
            // Sources are the named folders directly under the app's data directory.
            String sourceRoot = mContext.getApplicationInfo().dataDir ;
            String targetRoot = mBackupConfig.getBackupRootPath() + File.separator + "quickapp" ;
            for (Map.Entry<String, Integer> entry : backupData.entrySet()) {
                String item = entry.getKey();
                Integer errorCodeItem = entry.getValue();
                this.errorCode = errorCodeItem;
                String source = sourceRoot + File.separator +  item;
                String toPath = targetRoot + File.separator + item;
                // After a cancel, each remaining call returns at its own cancel check, so the loop
                // runs to its end without copying anything.
                backupData(source, toPath);
            }
        } catch (Exception e) {
            LogUtility.w(TAG, "onBackup fail", e);
        } finally {
            try {
                if (manifestWriter != null) {
                    manifestWriter.flush();
                    manifestWriter.close();
                }
                if (manifestOut != null) {
                    manifestOut.flush();
                    manifestOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The shortcut step runs after the folders even if the folder loop ended early through an
        // exception.
        if (supportBackupShortcut()) {
            backupShortcut();
        }
        // The outcome rests only on mIsCancel; on a run that was not cancelled, the stage code and
        // messages are cleared here, so onDestroy reports success.
        if(!mIsCancel) {
            mBackupSuccess = true;
            errorCode = 0;
            errorMessage = "";
            fileName = "";
            path = "";
        } else {
            mBackupSuccess = false;
            errorCode = 104;
            errorMessage = "cancel";
        }
        // Stops the watchdog so no failure is recorded after the backup has returned.
        mHandler.removeCallbacksAndMessages(null);
        LogUtility.w(TAG, "onBackup end:code" + errorCode + ",message=" + errorMessage);
        long costTime = SystemClock.elapsedRealtime() - start;
        Map<String, String> stat = new HashMap<>();
        stat.put("costOnCreate", "" + costOnCreate);
        stat.put("costOnBackup", "" + costTime);
        RuntimeStatisticsManager.getDefault().recordBackupOnBackUp(mBackupConfig.getSource(), eventId, stat);
    }

    /**
     * Writes the pinned shortcuts to shortcut.json and counts one unit of progress for them. A
     * null descriptor sets 211 and returns before anything is written. A pause blocks here just as
     * it does between folders.
     */
    private void backupShortcut() {

        errorCode = 201;
        OutputStreamWriter out = null;
        BufferedWriter writer = null;
        try {
            FileDescriptor fileOut = getFileDescriptor(mBackupConfig.getBackupRootPath() + File.separator + "quickapp"
                    + File.separator + "shortcut.json");
            if (fileOut == null) {
                LogUtility.w(TAG, "fileDescriptor is null");
                errorMessage = "no enough disk";
                errorCode = 211;
                return;
            }
            out = new OutputStreamWriter(new FileOutputStream(fileOut), StandardCharsets.UTF_8);
            writer = new BufferedWriter(out);
            if (!mIsCancel) {
                synchronized (mPauseLock) {
                    // The loop rechecks both flags after each wakeup, so a cancel ends the wait
                    // even while mIsPause is still set.
                    while (mIsPause && !mIsCancel) {
                        try {
                            LogUtility.w(TAG, "on pause wait lock here");
                            mPauseLock.wait();
                        } catch (InterruptedException e) {
                            LogUtility.w(TAG, "wait fail", e);
                        }
                    }
                }
                if(mIsCancel){
                    return;
                }
                writer.write(getShortcutData());
                // The unit is counted only when shortcuts were pinned at onCreate, matching the
                // extra unit initCount added to mMaxCount.
                if (backupItem() && mShortcutCount > 0) {
                    mCompleteCount++;
                    pauseCount += repeatCount;
                    repeatCount = 0;
                    updateProgress();
                }
            }

            writer.flush();
            LogUtility.w(TAG, "backupShortcut success");
        } catch (IOException e) {
            errorMessage = "shortcut backup error";
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Copies one folder when no cancel is set and the completed count is below mMaxCount, so at
     * most mMaxCount units are ever counted. A pause blocks here until onContinue or onCancel
     * notifies mPauseLock.
     */
    private void backupData(String packageDataPath, String target) {
        if (!mIsCancel && mCompleteCount < mMaxCount) {
            synchronized (mPauseLock) {
                while (mIsPause && !mIsCancel) {
                    try {
                        mPauseLock.wait();
                    } catch (InterruptedException e1) {
                        LogUtility.w(TAG, "backupData wait fail", e1);
                    }
                }
            }
            // A cancel that arrives during the wait is caught here, before any copying starts.
            if(mIsCancel){
                LogUtility.w(TAG, "cancel:" + packageDataPath);
                return;
            }
            copyFolder(packageDataPath, target);
            if (manifestWriter != null) {
                try {
                    // A "tag_folder" line marks the end of each folder's paths in the manifest.
                    manifestWriter.write("tag_folder" + "\n");
                } catch (IOException e) {
                    LogUtility.w(TAG, "backupData write manifest fail", e);
                    errorCode = 210;
                    errorMessage = "file backup error";
                    // The RuntimeException reaches onBackup's catch, which ends the folder loop;
                    // the manifest is then closed and the shortcut step still runs.
                    throw new RuntimeException(e);
                }
            }
            // Each folder counts as done whatever copyFolder returned.
            if (backupItem()) {
                mCompleteCount++;
                // repeatCount is folded into pauseCount and reset, so the watchdog needs three new
                // firings after this progress before it records a failure.
                pauseCount += repeatCount;
                repeatCount = 0;
                updateProgress();
            }
        }
    }

    /**
     * Builds one JSON object per line for each pinned shortcut, with the shortcut id as "pkg", its
     * short label as "name" and the resolved icon file path as "icon". A shortcut whose app info
     * or icon lookup throws is skipped and not recorded in statistics. Below API 25 the result is
     * an empty string.
     */
    private String getShortcutData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            ShortcutManager shortcutManager = mContext.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> shortcuts = shortcutManager.getPinnedShortcuts();
            StringBuilder pkgData = new StringBuilder("");
            for (int i = 0; i < shortcuts.size(); i++) {
                ShortcutInfo shortcut = shortcuts.get(i);
                Map<String, String> s = new HashMap<>();
                s.put("pkg", shortcut.getId());
                s.put("name", shortcut.getShortLabel().toString());

                AppInfoProvider appInfoProvider =
                        (AppInfoProvider) ProviderManager.getDefault().getProvider("AppInfoProvider");
                try {
                    AppInfo versionInfo = appInfoProvider.create(mContext, shortcut.getId());
                    String icon = HapEngine.getInstance(shortcut.getId()).getResourceManager().getResource(versionInfo.getIcon()).getPath();
                    s.put("icon", icon);
                } catch (Exception e) {
                    LogUtility.w(TAG, e.getMessage());
                    continue;
                }

                pkgData.append(JSON.toJSONString(s));
                pkgData.append("\n");
                RuntimeStatisticsManager.getDefault().recordOnBackupShortcut(shortcut.getId(), shortcut.getShortLabel().toString(), mBackupConfig.getSource());
            }
            return pkgData.toString();
        }

        return "";
    }

    @Override
    public void onCancel(Bundle bundle) {
        LogUtility.w(TAG, "onCancel");
        mIsCancel = true;
        mIsPause = false;
        errorCode = 104;
        mHandler.removeCallbacksAndMessages(null);
        synchronized (mPauseLock) {
            mPauseLock.notifyAll();
        }
        RuntimeStatisticsManager.getDefault().recordBackupFail(mBackupConfig.getSource(), getParas());
    }

    /**
     * Snapshot of the shared progress and error fields for statistics; "cost" is measured from the
     * last onBackup start, or "0" if no backup has started.
     */
    private Map<String, String> getParas() {
        Map<String, String> paras = new HashMap<>();
        paras.put("errorCode", "" + errorCode);
        paras.put("errorMsg", errorMessage);
        paras.put("completeCount", "" + mCompleteCount);
        paras.put("maxCount", "" + mMaxCount);
        paras.put("copiedSize", QuickAppBackupConstants.formatCache(copiedSize));
        paras.put("repeatCount", "" + (repeatCount + pauseCount));
        paras.put("fileName", fileName);
        paras.put("fileSize", fileSize);
        paras.put("path", path);
        paras.put("eventId", eventId);
        if (start != 0) {
            paras.put("cost", "" + (SystemClock.elapsedRealtime() - start));
        } else {
            paras.put("cost", "0");
        }
        return paras;
    }

    @Override
    public void onContinue(Bundle bundle) {
        LogUtility.w(TAG, "onContinue");
        mIsPause = false;
        Message msg = Message.obtain();
        mHandler.sendMessageDelayed(msg, 110000);
        synchronized (mPauseLock) {
            mPauseLock.notifyAll();
        }
    }

    @Override
    public void onCreate(Context context, BRPluginHandler brPluginHandler, BREngineConfig brEngineConfig) {
        super.onCreate(context, brPluginHandler, brEngineConfig);
        LogUtility.w(TAG, "onCreate");
        long start = SystemClock.elapsedRealtime();
        mContext = context;
        eventId = UUID.randomUUID().toString();
        brEngineConfig.putValue("eventId", eventId);
        initCount();
        mBackupConfig = brEngineConfig;
        RuntimeStatisticsManager.getDefault().recordBackupOnCreate(mBackupConfig.getSource(), eventId);
        costOnCreate = SystemClock.elapsedRealtime() - start;
    }

    @Override
    public Bundle onDestroy(Bundle bundle) {
        LogUtility.w(TAG, "onDestroy");
        RuntimeStatisticsManager.getDefault().recordBackupOnDestroy(mBackupConfig.getSource(), getParas());
        mHandler.removeCallbacksAndMessages(null);
        int result;
        Bundle resultBundle = new Bundle();
        if(mBackupSuccess || mMaxCount == 0) {
            result = 1;
        } else if (mIsCancel) {
            result = 3;
        } else {
            result = 2;
            ProgressHelper.putFailedInfo(resultBundle, errorCode, errorMessage);
        }
        ProgressHelper.putBRResult(resultBundle, result);
        ProgressHelper.putMaxCount(resultBundle, mMaxCount);
        if(mBackupSuccess) {
            ProgressHelper.putCompletedCount(resultBundle, mMaxCount);
        } else {
            ProgressHelper.putCompletedCount(resultBundle, mCompleteCount);
        }
        mContext = null;
        LogUtility.w(TAG, "onDestroy:" + resultBundle +" , completeCount:" + mCompleteCount+",mMaxCount:" + mMaxCount + ",brResult:" + result + ",errorMessage:" + errorMessage);
        return resultBundle;
    }

    @Override
    public void onPause(Bundle bundle) {
        LogUtility.w(TAG, "onPause");
        mIsPause = true;
        pauseCount += repeatCount;
        repeatCount = 0;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Bundle onPrepare(Bundle bundle) {
        LogUtility.w(TAG, "onPrepare:");
        Bundle prepareBundle = new Bundle();
        prepareBundle.putInt("max_count", mMaxCount);
        return prepareBundle;
    }

    @Override
    public Bundle onPreview(Bundle bundle) {
        LogUtility.w(TAG, "onPreview:");
        Bundle previewBundle = new Bundle();

        // Estimates 3 MiB per unit in int arithmetic; for example, 9 units give 9 * 3 * 1048576 =
        // 28311552 bytes.
        int previewDataSize = mMaxCount * 3 * 1024 * 1024;
        ProgressHelper.putMaxCount(previewBundle, mMaxCount);
        ProgressHelper.putPreviewDataSize(previewBundle, previewDataSize);
        return previewBundle;
    }

    /**
     * Called both by the worker and by the watchdog. Each call reports the counts and pushes the
     * watchdog's deadline to 110 s from now by replacing the pending message.
     */
    private void updateProgress() {
        LogUtility.w(TAG, "updateProgress:" + mCompleteCount + "/" + mMaxCount);
        Bundle bundle = new Bundle();
        ProgressHelper.putMaxCount(bundle, mMaxCount);
        ProgressHelper.putCompletedCount(bundle, mCompleteCount);
        getPluginHandler().updateProgress(bundle);
        mHandler.removeCallbacksAndMessages(null);
        Message msg = Message.obtain();
        mHandler.sendMessageDelayed(msg, 110000);
    }

    /**
     * mMaxCount is the folder count plus one when at least one shortcut is pinned; with a folder
     * count of 8 and 3 pinned shortcuts it would be 9. Below API 25 mShortcutCount stays 0, so no
     * shortcut unit is added.
     */
    private void initCount() {
        if (supportBackupShortcut()) {
            ShortcutManager shortcutManager = mContext.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            LogUtility.w(TAG, "shortcutCount = " + pinnedShortcuts.size());
            mShortcutCount = pinnedShortcuts.size();
        }
        int dataCount = QuickAppBackupConstants.BACKUP_FOLDER_COUNT ;
        LogUtility.w(TAG, "MaxCount = " + (dataCount) + ",mShortcutCount=" + mShortcutCount);
        mMaxCount = dataCount + (mShortcutCount > 0 ? 1 : 0);
    }

}
