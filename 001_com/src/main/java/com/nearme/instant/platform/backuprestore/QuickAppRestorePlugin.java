/*
 * Restores quick app data into the app's data directory from a backup host's restore folder. The
 * host calls onCreate, onPrepare, onRestore and onDestroy in that order, and onPause, onContinue
 * and onCancel can arrive while onRestore runs. onRestore reads manifest.json line by line: it
 * copies each listed path through restoreData and copyFile, and counts a folder at each
 * "tag_folder" line, which updateProgress reports while rearming a main-looper watchdog. Error
 * code, message, file name and sizes live in shared fields that getParas packs into statistics
 * events and onDestroy turns into the final result bundle.
 */
package com.nearme.instant.platform.backuprestore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nearme.instant.common.utils.LogUtility;
import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.plugin.RestorePlugin;
import com.oplus.backup.sdk.host.listener.ProgressHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.brivirel.statistics.RuntimeStatisticsManager;

public class QuickAppRestorePlugin extends RestorePlugin {

    private static final String TAG = "QuickAppRestorePlugin";
    /**
     * Set in onCreate; it supplies the restore root path and source, so the other callbacks rely
     * on onCreate having run first.
     */
    private BREngineConfig mRestoreConfig;
    private Context mContext;
    private volatile boolean mRestoreSuccess;
    /**
     * Folder total reported to the host as the max count; once mCompleteCount reaches it,
     * restoreData copies nothing more.
     */
    private final int mMaxCount = QuickAppBackupConstants.BACKUP_FOLDER_COUNT;
    private volatile boolean mIsPause;
    private final Object mPauseLock = new Object();
    /**
     * Incremented on each "tag_folder" manifest line and never reset by onRestore.
     */
    private volatile int mCompleteCount;
    private volatile boolean mIsCancel;
    /**
     * Bytes written by copyFile during the current onRestore, reset to 0 when it starts.
     */
    private long copiedSize;
    private String errorMessage = "";
    /**
     * Starts at 100, the code getErrorCode gives unknown names; onRestore sets 0 on success, and
     * the copy, manifest, timeout and cancel paths overwrite it.
     */
    private int errorCode = 100;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    /**
     * Timeouts since the last completed folder or pause; pauseCount accumulates the earlier ones
     * so getParas can report the total.
     */
    private int repeatCount;
    private int pauseCount;
    private String eventId;
    /**
     * Elapsed-realtime start of onRestore; it stays 0 until then, which getParas reports as cost
     * "0".
     */
    long start;
    long costOnCreate;


    /**
     * Watchdog on the main looper; each message means 110 s passed with no progress update. The
     * first two timeouts only re-send progress, and the third records failure code 103 without
     * rescheduling, so about 330 s of silence ends the retries. repeatCount is reset by each
     * completed folder and by onPause.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            repeatCount++;
            LogUtility.w(TAG, "timeout:" + repeatCount);

            if (repeatCount <= 2) {
                updateProgress();
            } else {
                errorCode = 103;
                RuntimeStatisticsManager.getDefault().recordRestoreFail(
                        mRestoreConfig != null ? mRestoreConfig.getSource() : "",
                        getParas());
            }
        }
    };

    /**
     * Copies one manifest entry back into place. The entry is an absolute path under the app data
     * dir, and its data-dir prefix is replaced by the restore root plus "quickapp" to find the
     * backup copy: "<dataDir>/databases/x.db" is read from "<root>/quickapp/databases/x.db" and
     * written to the original path.
     */
    private void restoreData(String string) {
        if (mIsCancel || mCompleteCount >= mMaxCount) {
            return;
        }
        // Pausing blocks here, between files, so a copy already running finishes first; onContinue
        // and onCancel notify this lock, and the cancel check in the loop lets a cancelled restore
        // leave without waiting.
        synchronized (mPauseLock) {
            while (mIsPause && !mIsCancel) {
                try {
                    LogUtility.w(TAG, "on pause wait lock here");
                    mPauseLock.wait();
                } catch (InterruptedException e) {
                    LogUtility.w(TAG, "wait lock fail", e);
                }
            }
        }
        if (mIsCancel) {
            return;
        }
        // Entries that resolve outside the data dir, including through ".." or links, are skipped
        // before anything is written.
        if (!isInsideDataDir(string)) {
            LogUtility.w(TAG, "restoreData skip path outside data dir: " + string);
            return;
        }
        String restorePath = string.replaceFirst(mContext.getApplicationInfo().dataDir, mRestoreConfig.getRestoreRootPath() + File.separator + "quickapp");
        // A failed copy is only logged; its code and message stay in the fields for the statistics
        // events.
        if (!copyFile(restorePath, string)) {
            LogUtility.w(TAG, "restoreData copyFile failed: " + string);
        }
    }

    /**
     * Compares canonical paths and appends the separator, so only paths strictly below the data
     * dir pass: the data dir itself, or a sibling such as "<dataDir>2/x", is rejected. A
     * resolution error also counts as outside.
     */
    private boolean isInsideDataDir(String path) {
        try {
            String base = new File(mContext.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            LogUtility.w(TAG, "resolve path failed: " + path, e);
            return false;
        }
    }

    /**
     * Reads a whole file through the host's descriptor as UTF-8 text. A missing descriptor and a
     * read error both set code 301 and return an empty string, so callers only test for emptiness.
     */
    private String getContent(String jsonFileName) {
        try {
            FileDescriptor fd = getFileDescriptor(jsonFileName, ParcelFileDescriptor.MODE_READ_ONLY);
            if (fd == null) {
                LogUtility.w(TAG, "getContent. fd is null!");
                errorCode = 301;
                errorMessage = "manifest file restore error,fd empty";
                return "";
            }
            try (FileInputStream inputStream = new FileInputStream(fd); ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
                int nRead;
                byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];

                while ((nRead = inputStream.read(bytes, 0, DEFAULT_BUFFER_SIZE)) != -1) {
                    buffer.write(bytes, 0, nRead);
                }
                return buffer.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            errorCode = 301;
            errorMessage = "manifest file restore error,exception=" + e.getMessage();
            e.printStackTrace();
        }
        return "";
    }

    private boolean doSomethingOnDestroy() {
        return true;
    }

    /**
     * Returns true, so every "tag_folder" line counts as a completed folder.
     */
    private boolean restoreItem() {

        return true;

    }

    @Override
    public Bundle onPrepare(Bundle extras) {
        LogUtility.w(TAG, "onPrepare:");
        QuickAppBackUpUtils.getInstance().setRestoreShortcut(false);
        String jsonFileName = mRestoreConfig.getRestoreRootPath() + File.separator + "quickapp"
                + File.separator + "shortcut.json";
        String content = getContent(jsonFileName);
        if (!TextUtils.isEmpty(content)) {
            mContent = content.split("\n");
            // 注册恢复结束监听
            QuickAppBackUpUtils.getInstance().registerRestoreEnd(mContent);
        } else {
            LogUtility.w(TAG, "content is empty");
        }

        extras.putInt("max_count", mMaxCount);
        return extras;
    }

    /**
     * Builds the statistics parameters from the shared fields. repeatCount plus pauseCount is the
     * total number of watchdog timeouts, and cost is the time since onRestore began, or "0" if it
     * has not run.
     */
    private Map<String, String> getParas() {
        Map<String, String> paras = new HashMap<>();
        paras.put("errorCode", "" + errorCode);
        paras.put("errorMsg", errorMessage);
        paras.put("completeCount", "" + mCompleteCount);
        paras.put("maxCount", "" + mMaxCount);

        paras.put("copiedSize",
                QuickAppBackupConstants.formatCache(copiedSize));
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
    public void onRestore(Bundle extras) {
        LogUtility.w(TAG, "onRestore:");
        mIsCancel = false;
        mIsPause = false;
        mRestoreSuccess = false;

        start = SystemClock.elapsedRealtime();
        copiedSize = 0;
        mHandler.sendMessageDelayed(Message.obtain(), 110000L);

        String manifestPath = mRestoreConfig.getRestoreRootPath() + File.separator +
                "quickapp" + File.separator + "manifest.json";
        boolean manifestFailed = false;
        try {
            FileDescriptor fd = getFileDescriptor(manifestPath, ParcelFileDescriptor.MODE_READ_ONLY);
            if (fd == null) {
                LogUtility.w(TAG, "manifest fd is null");
            } else {
                try (FileInputStream inputStream = new FileInputStream(fd);
                     BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                    long tStart = SystemClock.elapsedRealtime();
                    String line;
                    // Cancel is checked once per line; a line equal to "tag_folder" closes a
                    // folder, and any other line is a file path for restoreData.
                    while ((line = reader.readLine()) != null) {
                        if (mIsCancel) {
                            LogUtility.w(TAG, "onRestore loop canceled.");
                            break;
                        }
                        if (line.equals("tag_folder")) {
                            boolean succ = restoreItem();
                            if (succ) {
                                mCompleteCount++;
                                // Completing a folder folds the timeouts into pauseCount, and
                                // updateProgress restarts the watchdog window.
                                pauseCount += repeatCount;
                                repeatCount = 0;
                                updateProgress();
                            }
                            tStart = SystemClock.elapsedRealtime();
                        } else {
                            restoreData(line);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading or handling the manifest lines marks the manifest as
            // failed with code 301.
            LogUtility.e(TAG, "Failed to read manifest", e);
            manifestFailed = true;
            errorCode = 301;
            errorMessage = "manifest file restore error,exception=" + e.getMessage();
        }

        int code = 0;
        // Cancellation or a manifest read error ends as failure; failed copies still end as
        // success here.
        if (!mIsCancel && !manifestFailed) {

            // Success clears the error fields and file name so onDestroy attaches no failure info;
            // a null manifest descriptor only logs, so it also lands here with no folders counted.
            mRestoreSuccess = true;
            errorCode = 0;
            errorMessage = "";
            fileName = "";

        } else if (mIsCancel) {
            mRestoreSuccess = false;
            code = 104;
            errorCode = 104;
            errorMessage = "cancel";
        } else {
            mRestoreSuccess = false;
            // A manifest failure keeps the 301 code and message set in the catch.
            code = errorCode;
        }

        // Removing the watchdog once the loop ends keeps a timeout from firing after the restore.
        mHandler.removeCallbacksAndMessages(null);

        LogUtility.w(TAG, "onRestore end:code" + code + ",message=" + errorMessage);
        Map<String, String> map = new HashMap<>();
        map.put("costOnCreate", "" + costOnCreate);
        map.put("costOnRestore", "" + (SystemClock.elapsedRealtime() - start));
        RuntimeStatisticsManager.getDefault().recordRestoreOnRestore(mRestoreConfig.getSource(), eventId, map);
    }

    @Override
    public Bundle onDestroy(Bundle extras) {
        LogUtility.w(TAG, "onDestroy:");
        RuntimeStatisticsManager.getDefault().recordRestoreOnDestroy(mRestoreConfig.getSource(), getParas());

        mHandler.removeCallbacksAndMessages(null);

        Bundle result = new Bundle();
        int brResult;
        if (mRestoreSuccess) {
            brResult = 1;
        } else {
            if (mIsCancel) {
                brResult = 3;
            } else {
                brResult = 2;
                ProgressHelper.putFailedInfo(result, errorCode, errorMessage);
            }
        }
        ProgressHelper.putBRResult(result, brResult);
        ProgressHelper.putMaxCount(result, mMaxCount);
        ProgressHelper.putCompletedCount(result, mRestoreSuccess ? mMaxCount : mCompleteCount);
        mContext = null;
        LogUtility.w(TAG, "onDestroy:" + result + " , completeCount:" + mCompleteCount + ",mMaxCount:" + mMaxCount + ",brResult:" + brResult + ",errorMessage:" + errorMessage);
        return result;
    }

    @Override
    public void onCancel(Bundle extras) {
        LogUtility.w(TAG, "onCancel:");
        mIsCancel = true;
        mIsPause = false;
        errorCode = 104;
        mHandler.removeCallbacksAndMessages(null);
        synchronized (mPauseLock) {
            mPauseLock.notifyAll();
            LogUtility.w(TAG, "onCancel mLock.notifyAll()");
        }
        RuntimeStatisticsManager.getDefault().recordRestoreFail(mRestoreConfig.getSource(), getParas());

    }

    @Override
    public void onPause(Bundle extras) {
        LogUtility.w(TAG, "onPause:");
        mIsPause = true;
        pauseCount += repeatCount;
        repeatCount = 0;

    }

    @Override
    public void onContinue(Bundle extras) {
        LogUtility.w(TAG, "onContinue:");
        mIsPause = false;
        synchronized (mPauseLock) {
            mPauseLock.notifyAll();
        }
    }

    @Override
    public Bundle onPreview(Bundle extras) {
        LogUtility.w(TAG, "onPreview:");
        return extras;
    }

    @Override
    public void onCreate(Context context, BRPluginHandler brPluginHandler, BREngineConfig restoreConfig) {
        super.onCreate(context, brPluginHandler, restoreConfig);
        long start = SystemClock.elapsedRealtime();
        LogUtility.w(TAG, "onCreate:" + restoreConfig);
        mRestoreConfig = restoreConfig;
        mContext = context;
        String id = restoreConfig.getBundle().getString("eventId", "");
        eventId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
        RuntimeStatisticsManager.getDefault().recordRestoreOnCreate(mRestoreConfig.getSource(), eventId);
        costOnCreate = SystemClock.elapsedRealtime() - start;

    }

    /**
     * Sends the completed count, clamped to mMaxCount, then replaces any pending watchdog message
     * with a new 110 s one; the handler also calls this for its first two timeouts.
     */
    private void updateProgress() {
        LogUtility.w(TAG, "updateProgress:" + mCompleteCount + "/" + mMaxCount);
        Bundle data = new Bundle();
        ProgressHelper.putMaxCount(data, mMaxCount);
        ProgressHelper.putCompletedCount(data, Math.min(mCompleteCount, mMaxCount));
        getPluginHandler().updateProgress(data);

        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(Message.obtain(), 110000L);
    }

    /**
     * Copies srcFile, opened through the host descriptor, to targetFile, creating the target's
     * parent folders first. fileName is set before opening so a failure reports the source path;
     * copiedSize and fileSize come from the written file's length.
     */
    public boolean copyFile(String srcFile, String targetFile) {
        File targetDirFile = new File(targetFile);
        if (!targetDirFile.getParentFile().exists()) {
            //noinspection ResultOfMethodCallIgnored
            targetDirFile.getParentFile().mkdirs();
        }
        fileName = srcFile;
        path = "";
        FileDescriptor fd = getFileDescriptor(srcFile);
        if (fd == null) {
            LogUtility.w(TAG, "copyFile cancel:fd == null,sourcePath=" + srcFile);
            return false;
        }
        try (FileInputStream inputStream = new FileInputStream(fd);
             FileOutputStream outputStream = new FileOutputStream(targetDirFile)) {

            try (FileChannel inputChannel = inputStream.getChannel(); FileChannel outputChannel = outputStream.getChannel()) {
                targetDirFile.createNewFile();
                // One transferTo call from offset 0 for the source channel's size.
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                copiedSize += targetDirFile.length();
                fileSize = QuickAppBackupConstants.formatCache(targetDirFile.length());

            }
        } catch (Exception e) {
            errorMessage = "file restore error";
            // The error code comes from the target's last name component; see getErrorCode.
            errorCode = getErrorCode(targetFile);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Maps a path's last component to a code: ".../shared_prefs" gives 309 and ".../app_card" 302,
     * while an empty path, an empty name or any other name gives 100. copyFile passes the target
     * path.
     */
    private int getErrorCode(String srcFile) {
        int code;
        if (TextUtils.isEmpty(srcFile)) {
            code = 100;
        } else {
            String name = new File(srcFile).getName();
            if (TextUtils.isEmpty(name)) {
                code = 100;
            } else {
                switch (name) {
                    case "app_card":
                        code = 302;
                        break;
                    case "app_database":
                        code = 303;
                        break;
                    case "app_pref":
                        code = 304;
                        break;
                    case "app_resource":
                        code = 305;
                        break;
                    case "app_signature":
                        code = 306;
                        break;
                    case "databases":
                        code = 307;
                        break;
                    case "mmkv":
                        code = 308;
                        break;
                    case "shared_prefs":
                        code = 309;
                        break;
                    default:
                        code = 100;
                        break;
                }
            }
        }
        return code;
    }

    /**
     * Last file handled by copyFile, its formatted size, and a path value cleared on each copy;
     * all three go into getParas.
     */
    private String fileName;
    private String fileSize;
    private String path;
    /**
     * Lines of shortcut.json split by onPrepare; null when that file reads as empty.
     */
    private String[] mContent;



}
