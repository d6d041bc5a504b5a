/*
 * Keeps one shared DispatchLibrary that builds a card-engine download task and hands it to its
 * DispatchTaskManager. The task's CardApkCallback does most of the work. It only lets the task
 * start on Wi-Fi once the check interval has passed, and it compares server metadata with the
 * bundled asset version and any local zip to decide whether to download. After a successful
 * download it unzips the archive, stores the digest md5 in system settings and broadcasts a
 * change. scheduleCardCheck or startCardCheck must run first, because every later step reads the
 * context they store. lastCheckTime is shared between the task-finish handler and canApply.
 */
package com.nearme.instant.library.downloader;

import com.nearme.play.utils.ZipUtils;
import app.core.TaskCallback;
import app.core.FileInfoRequest;
import com.nearme.play.sdk.utils.NetInfoUtil;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.file.FileInfoDto;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.FileUtil;
import com.nearme.common.util.HashUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.library.SoDependentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import kotlin.io.TextStreamsKt;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Class to download Extension_library files.</p>
 */
public class DispatchLibrary {

    public static final String TAG = "DispatchLibrary";

    /**
     * 3 * 60 * 1000 = 180000 ms, measured against SystemClock.elapsedRealtime differences, so
     * clock changes and deep sleep do not shorten it.
     */
    public static final long CARD_CHECK_INTERVAL_MS = 3 * 60 * 1000L;

    public static final String VERSION_SETTING_KEY = "settings_instant_card_plugin_version";

    public static final String DIGEST_FILE_NAME = "digest.json";

    /**
     * 卡片引擎压缩包文件名
     */
    public static final String CARD_APK_FILE_NAME = "card-apk.zip";

    /**
     * 广播action
     */
    public static final String ACTION_CARD_ENGINE_CHANGED = "com.nearme.instant.action.CARD_ENGINE_CHANGED";


    /**
     * Zero means no card task has finished yet, so the first canApply skips the interval gate.
     */
    public long lastCheckTime = 0L;
    public Handler handler;

    /**
     * Held weakly so the singleton does not keep the caller's context alive; once it is collected,
     * getAppContext returns null and dispatchCardTask does nothing.
     */
    public WeakReference<Context> contextRef;

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    public static volatile DispatchLibrary instance;

    public DispatchTaskManager taskManager;

    private DispatchLibrary() {
        taskManager = new DispatchTaskManager();
        // The main looper is used, so posted checks run on the main thread; DispatchTaskManager's
        // task lists are also touched there.
        handler = new Handler(Looper.getMainLooper());
    }

    public static DispatchLibrary getInstance() {
        if (instance == null) {
            synchronized (DispatchLibrary.class) {
                if (instance == null) {
                    instance = new DispatchLibrary();
                }
            }
        }
        return instance;
    }

    public static Context getContextOf(DispatchLibrary library) {
        return library.getAppContext();
    }

    public static WeakReference<Context> getContextRefOf(DispatchLibrary library) {
        return library.contextRef;
    }

    /**
     * Replaces any stored context and posts a check after 3000 ms; repeated calls post repeated
     * checks, which DispatchTaskManager merges while an identical task is still queued or running.
     */
    public void scheduleCardCheck(Context context) {
        this.contextRef = new WeakReference<>(context);
        handler.postDelayed(() -> runCardCheck(), 3000);
    }

    /**
     * Same as scheduleCardCheck but posts the check without delay.
     */
    public void startCardCheck(Context context) {
        this.contextRef = new WeakReference<>(context);
        handler.post(() -> dispatchCardTask());
    }

    public final void runCardCheck() {
        dispatchCardTask();
    }

    /**
     * Each call builds the same key (card-apk.zip, abi "na", empty version), so
     * DispatchTaskManager folds a second request into a pending or running one instead of
     * downloading twice.
     */
    public final void dispatchCardTask() {
        Context ctx = getAppContext();
        if (ctx == null) {
            return;
        }
        SoDependentInfo info = new SoDependentInfo();
        // 卡片引擎包名当做fileName
        info.fileName = CARD_APK_FILE_NAME;
        info.abi = "na";
        info.fileVersion = "";
        info.fileType = "zip";
        // The CART_APK action makes LoadTask use <dataDir>/card-apk as its directory and create
        // it.
        LoadTask task = new LoadTask(ctx, info, LoadTask.ACTION.CART_APK);
        task.addCallback(new CardApkCallback(info));
        taskManager.dispatchTask(task);
    }

    public final Context getAppContext() {
        if (contextRef == null) {
            return null;
        }
        Context ctx = contextRef.get();
        if (ctx == null) {
            return null;
        }
        // An Application is returned as is; any other context is swapped for its application
        // context, so asset and settings access do not depend on an Activity.
        return ctx instanceof Application ? ctx : ctx.getApplicationContext();
    }

    /**
     * Per-task hooks: canApply can veto the start, fetchFileInfo decides what to download, and
     * onStateChange reacts to each state LoadTask reports.
     */
    public class CardApkCallback extends TaskCallback {

        public SoDependentInfo info;
        public StatisticsProvider statistics;

        public CardApkCallback(SoDependentInfo info) {
            this.info = info;
            statistics = ProviderManager.getDefault().getProvider("statistics");
        }

        /**
         * 仅在 wifi 下且距上次检查超过间隔时才允许执行
         */
        @Override
        public boolean canApply() {
            // Example: with lastCheckTime 100000 and elapsedRealtime 200000, the gap is 100000 <
            // 180000, so the task is refused. A refusal makes LoadTask.run report
            // STATE_FETCH_META_FAIL and then STATE_TASK_FINISH, which also resets lastCheckTime.
            boolean canApply = true;
            if (!NetInfoUtil.isConnectNet(AppUtil.getAppContext())
                    || !NetInfoUtil.getNetworkType(AppUtil.getAppContext()).toLowerCase().equals("wifi")) {
                LogUtility.e(TAG, "network failed");
                canApply = false;
            } else if (lastCheckTime != 0
                    && (SystemClock.elapsedRealtime() - lastCheckTime) < CARD_CHECK_INTERVAL_MS) {
                canApply = false;
            } else {
                canApply = super.canApply();
            }
            return canApply;
        }

        @Override
        public FileInfoDto fetchFileInfo(LoadTask task) {
            // A null result means there is nothing to download, and LoadTask then reports
            // STATE_FETCH_META_FAIL.
            FileInfoDto metaInfo = new FileInfoRequest(info.fileName).onTask();
            if (metaInfo == null) {
                return null;
            }
            String assetVersionCode = readAssetVersion();
            String pluginVersionCode = metaInfo.getFileVersion();
            // The version comparison is skipped when either side is missing, and the md5 check
            // below decides alone.
            if (!TextUtils.isEmpty(assetVersionCode) && !TextUtils.isEmpty(pluginVersionCode)) {
                long assetsVersionCode = 0;
                long metaVersionCode = 0;
                try {
                    assetsVersionCode = Long.parseLong(assetVersionCode);
                    metaVersionCode = Long.parseLong(pluginVersionCode);
                } catch (Exception e) {
                    LogUtility.e(TAG, "assetsVersionCode exception " + assetVersionCode
                            + " pluginVersionCode : " + pluginVersionCode);
                }
                // Example: bundled 12 and server 13 continues to the md5 check; 13 and 13 returns
                // null.
                if (assetsVersionCode >= metaVersionCode) {
                    // 表示预置的活跟 META 的版本相同或更高，则不用再更替了
                    return null;
                }
            }
            // 判断本地是否有，有的话比较md5, md5相同，则不下载
            String localDir = task.getTaskDir();
            String localPath = localDir + File.separator + CARD_APK_FILE_NAME;
            // A local zip whose md5 matches the server skips the download; a mismatch wipes the
            // whole task directory so the new file lands in an empty folder.
            if (FileUtil.isFileExists(localPath)) {
                String localMD5 = HashUtil.generateMD5(localPath);
                if (metaInfo.getFileMd5().equals(localMD5)) {
                    return null;
                } else {
                    // 本地版本与 META 不一致，删掉local数据
                    recreateDir(localDir);
                }
            }
            return metaInfo;
        }

        /**
         * 读版本信息. {@link DispatchLibrary#DIGEST_FILE_NAME}
         */
        public final String readAssetVersion() {
            // Reads versionCode from card/digest.json in the APK assets. It returns null when the
            // context is gone, the asset is missing or the key is absent, because getString throws
            // JSONException in that case.
            Context ctx = getContextOf(DispatchLibrary.this);
            if (ctx == null) {
                return null;
            }
            String versionCode = null;
            try (InputStreamReader inputStream = new InputStreamReader(
                    ctx.getAssets().open("card/" + DIGEST_FILE_NAME))) {
                JSONObject obj = new JSONObject(TextStreamsKt.readText(inputStream));
                versionCode = obj.getString("versionCode");
                LogUtility.d(TAG, "versionCode: " + versionCode);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
            return versionCode;
        }

        /**
         * 消息广播. {@link DispatchLibrary#ACTION_CARD_ENGINE_CHANGED}
         */
        public final void sendUpdateBroadcast() {
            // Reads the raw weak reference rather than getAppContext, so the broadcast is sent
            // from whatever context was last stored.
            Context ctx = getContextRefOf(DispatchLibrary.this).get();
            if (ctx == null) {
                return;
            }
            Intent intent = new Intent(ACTION_CARD_ENGINE_CHANGED);
            ctx.sendBroadcast(intent);
        }

        @Override
        public void onStateChange(LoadTask task, int state) {
            // 1003 is reported when the download starts and 1005 on an exception. On success the
            // card is installed and then broadcast; if installCardApk throws, the broadcast is
            // skipped.
            if (state == LoadTask.FetchState.STATE_START_DOWNLOAD) {
                reportStat("1003");
            }
            if (state == LoadTask.FetchState.STATE_DOWNLOAD_SUCCESS) {
                installCardApk(task);
                sendUpdateBroadcast();
            }
            if (state == LoadTask.FetchState.STATE_DOWNLOAD_EXCEPTION) {
                reportStat("1005");
            }
            if (state == LoadTask.FetchState.STATE_TASK_FINISH) {
                // Set on every finish, including refusals by canApply and failed downloads, so any
                // ended attempt starts a new three-minute wait.
                lastCheckTime = SystemClock.elapsedRealtime();
            }
            LogUtility.d(TAG, "onStateChange=====>" + state);
        }

        /**
         * Unzips next to the zip inside the task directory and then records the digest. The
         * finally block always deletes mapping.txt and reports 1004, even when unzip throws; the
         * exception then still propagates.
         */
        public final void installCardApk(LoadTask task) {
            String dir = task.getTaskDir();
            File zipFile = new File(dir, task.info.fileName);
            try {
                ZipUtils.unzip(zipFile, zipFile.getParentFile());
                saveDigestVersion(dir);
            } finally {
                // 清理 mapping 文件
                new File(dir, "mapping.txt").delete();
                reportStat("1004");
            }
        }

        /**
         * A missing md5 key gives "" through optString, and a parse error leaves "", so in both
         * cases writeSettingsVersion returns early and the previously stored setting is kept.
         */
        public final void saveDigestVersion(String dir) {
            File digestJson = new File(dir, DIGEST_FILE_NAME);
            if (!digestJson.exists()) {
                LogUtility.e(TAG, "digest.json not found after unzip");
                return;
            }
            String md5 = "";
            try (InputStreamReader reader = new InputStreamReader(
                    new FileInputStream(digestJson))) {
                JSONObject obj = new JSONObject(TextStreamsKt.readText(reader));
                md5 = obj.optString("md5");
            } catch (IOException | JSONException error) {
                LogUtility.e(TAG, "parse digest.json error", error);
            }
            writeSettingsVersion(getContextOf(DispatchLibrary.this), md5);
        }

        /**
         * Reports event 2027 with the given result code tagged with the card zip name; it does
         * nothing when no statistics provider was registered.
         */
        public final void reportStat(String resultCode) {
            if (statistics != null) {
                Map<String, String> extra = new HashMap<>();
                extra.put("pluginName", CARD_APK_FILE_NAME);
                statistics.statisEvent("", "2027", resultCode, -1L, extra);
            }
        }

    }

    /**
     * Null context or empty value means nothing is written. Any exception from Settings.System,
     * such as a SecurityException when the app may not write system settings, is only logged.
     */
    public static void writeSettingsVersion(Context ctx, String versionCode) {
        if (ctx == null) {
            return;
        }
        if (TextUtils.isEmpty(versionCode)) {
            return;
        }
        try {
            boolean success = Settings.System.putString(ctx.getContentResolver(),
                    VERSION_SETTING_KEY,
                    versionCode);
            LogUtility.d(TAG, "写入 " + VERSION_SETTING_KEY + " = " + versionCode + (success ? " 成功" : " 失败"));
        } catch (Exception e) {
            LogUtility.e(TAG, "writeSettingsTest error", e);
        }
    }

    /**
     * Deletes the directory tree and recreates only the last level with mkdir, so the parent
     * directory must already exist.
     */
    public static void recreateDir(String localDir) {
        FileUtil.deleteDir(localDir);
        File dir = new File(localDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }
}
