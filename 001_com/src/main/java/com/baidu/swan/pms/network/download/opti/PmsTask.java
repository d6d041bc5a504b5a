/*
 * Downloads one package as a prioritized, runnable task, with retries, file creation, a disk-space
 * check and an MD5 check. run calls doRun, which loops over downloadPackage until the attempt
 * succeeds, the task is stopped or the retries run out. downloadPackage passes the response to
 * parseResponse, then performDownload, then either the callback's onProcessStream or saveToFile
 * plus isSameMD5. Each step reports its outcome only through mParam.mError, which doRun reads
 * after every attempt. The mStopped flag can be flipped from other threads through changeState or
 * setStopped, and compareTo orders tasks by priority, then by creation time.
 */
package com.baidu.swan.pms.network.download.opti;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.http.ConnectManager;
import com.baidu.swan.pms.PMSRuntime;
import com.baidu.swan.pms.model.PMSError;
import com.baidu.swan.pms.model.PMSFileBase;
import com.baidu.swan.pms.model.PMSPackage;
import com.baidu.swan.pms.model.PMSPkgMain;
import com.baidu.swan.pms.network.download.request.ResponseBodyWrapper;
import com.baidu.swan.pms.network.download.request.ResponseWrapper;
import com.baidu.swan.pms.network.ioc.ISwanAppPmsRequest;
import com.baidu.swan.pms.network.response.PMSGetPkgListResponse;
import com.baidu.swan.pms.statistic.PMSStatistic;
import com.baidu.swan.pms.utils.AbsPMSLog;
import com.baidu.swan.pms.utils.MD5Utils;
import com.baidu.swan.pms.utils.PMSFileUtil;
import com.baidu.swan.utils.SwanAppFileUtils;
import com.baidu.swan.utils.TmpBufPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PMS 下载任务。
 */
final class PmsTask<T> implements Comparable<PmsTask<T>>, Runnable {

    private static final AbsPMSLog LOG = AbsPMSLog.getPMSNetLog();

    private static final String TAG = "PmsTask";

    /**
     * Resolved once when the class loads and shared by every task to issue the synchronous GET for
     * the package URL.
     */
    private static final ISwanAppPmsRequest REQUEST_CTX =
            PMSRuntime.getPMSContext().getSwanAppPmsRequest();

    /**
     * Failures are counted before this check, so a task makes at most three download attempts: the
     * failures at counts 1 and 2 retry, and the one at count 3 gives up.
     */
    private static final int MAX_RETRY_COUNT = 2;

    /**
     * Used as a loop bound rather than a duration: doRun sleeps retryCount ms 999 times, so about
     * 1 s after the first failure and about 2 s after the second.
     */
    private static final long RETRY_DELAY_TIME_UNIT = 1000L;

    private final AtomicInteger mRetryCount = new AtomicInteger(0);

    /**
     * Read by the download loop and the write loop, and set by changeState or setStopped, possibly
     * from another thread; the atomic makes a stop visible between chunks.
     */
    @NonNull
    private final AtomicBoolean mStopped = new AtomicBoolean(false);

    private final int mPriority;
    /**
     * Creation time in ms, used by compareTo to break ties between tasks of equal priority, so
     * that the older task runs first.
     */
    private final long mPriorityUts;
    @NonNull
    private final T mPkg;

    @NonNull
    private final PmsDownloadCallback<T> mSafeCallback;

    /**
     * Optional group that is told when this task finishes, through onFinish.
     */
    @Nullable
    private PmsTaskGroup mTaskGroup;

    /**
     * Carries the package being downloaded and mError, the last result code that every step writes
     * and doRun inspects.
     */
    @NonNull
    final PmsParam mParam;
    /**
     * Target file chosen by checkAndCreateFile and handed to the callback and to saveToFile.
     */
    private File mLocalFile;

    public PmsTask(@NonNull PmsParam param,
                   @NonNull T pkg,
                   @NonNull PmsDownloadCallback<T> callback) {
        mParam = param;
        mPkg = pkg;
        mSafeCallback = callback;
        // Only 200 and 300 are kept; anything else, including a missing option, becomes 100.
        mPriority = parseTaskPriority(mSafeCallback.getDownloadOption());
        mPriorityUts = System.currentTimeMillis();
    }

    private static void addStatistic(int pkgErrorNo, PMSPackage pkg) {
        if (pkg == null) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            // A success code (2200) is reported as 0 and without the package dump; any other code
            // also records the package's toString.
            if (pkgErrorNo != 2200) {
                data.put("response", pkg.toString());
            } else {
                pkgErrorNo = 0;
            }

            if (pkg instanceof PMSPkgMain) {
                data.put("appId", ((PMSPkgMain) pkg).bundleId);
            }
        } catch (JSONException e) {
            LOG.logError(TAG, "#addStatistic json put data出错", e);
        }

        PMSStatistic.addStatistic(pkg.category, "pkg_download", null, pkgErrorNo, data);
    }

    /**
     * Static and synchronized, so concurrent tasks never create files in the same directory at the
     * same time.
     */
    private static synchronized File createLocalFile(String dirPath, String fileName) {
        if (TextUtils.isEmpty(dirPath)) {
            LOG.logInfo(TAG, "#createLocalFile" + " parentDir为空" + " fileName=" + fileName);
            return null;
        }
        File dirFile = new File(dirPath);
        if (!SwanAppFileUtils.ensureDirectoryExistWithRetry(dirFile)) {
            LOG.logError(TAG, "#createLocalFile" + " 无法创建目录:" + dirFile, null);
            return null;
        }

        File file = new File(dirPath, fileName);
        // An existing file with the requested name is reused as is, not recreated.
        if (file.exists()) {
            return file;
        }

        try {
            if (file.createNewFile()) {
                return file;
            }
        } catch (IOException ex) {
            LOG.logError(TAG, "#createLocalFile" + " 首次创建文件失败:" + file, ex);
        }

        // If the requested name cannot be created, up to three random UUID names are tried, with a
        // 1 ms pause after each failure.
        for (int i = 0; i < 3; i++) {
            file = new File(dirPath, UUID.randomUUID().toString());
            try {
                if (file.createNewFile()) {
                    return file;
                }
                Thread.sleep(1L);
            } catch (Exception ex) {
                LOG.logError(TAG, "#createLocalFile" + " 重试创建文件失败:" + file, ex);
            }
        }

        return null;
    }

    private void doRun() {
        String msgTag = String.valueOf(mParam.mPkg);
        LOG.logInfo(TAG, "#run 开始下包 pkg=" + msgTag);
        for (; ; ) {
            // A result of 2200 from an earlier pass means the package is already downloaded, so
            // the loop exits without notifying again.
            int code = mParam.mError != null ? mParam.mError.errorNo : -1;
            if (code == 2200) {
                return; // 任务已完成
            }

            if (mStopped.get()) {
                LOG.logInfo(TAG, "#run 已经停止下包 pkg=" + msgTag);
                notifyDownloadStop();
                return;
            }

            downloadPackage();

            // downloadPackage leaves mError null only when it returned early because of a stop, so
            // the next pass reaches the stop check.
            if (mParam.mError == null) {
                continue; // 未开始下载
            }

            code = mParam.mError.errorNo;

            if (code == 2200) {
                LOG.logInfo(TAG, "#run 下包成功 pkg=" + msgTag);
                notifyDownloadFinish();
                return;
            }

            // end 上面都是当前任务结束流程

            if (mStopped.get()) {
                LOG.logInfo(TAG, "#run 运行中取消下包 pkg=" + msgTag);
                notifyDownloadStop();
                return; // 结束当前任务
            }

            // 下载失败
            int retryCount = mRetryCount.incrementAndGet();
            LOG.logInfo(TAG, "#run 下载出错，等待一会后进行重试"
                    + " pkg=" + msgTag
                    + " retryCount=" + retryCount);

            if (retryCount > MAX_RETRY_COUNT) {
                break;
            }

            // The stop flag is checked before each short sleep, so a stop during the wait ends the
            // delay quickly; an interrupt ends it at once.
            for (int i = 1; i < RETRY_DELAY_TIME_UNIT; i++) {
                if (!mStopped.get()) {
                    try {
                        Thread.sleep(retryCount);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        } // end for

        // 重试次数用完了
        notifyDownloadError();
        addStatistic(mParam.mError.errorNo, mParam.mPkg);
    }

    private void downloadPackage() {
        if (mStopped.get()) {
            return;
        }

        Context ctx = AppRuntime.getAppContext();

        // No network fails the attempt with 2214, which doRun then retries like any other failure.
        if (!ConnectManager.isNetworkConnected(ctx)) {
            updateError("没有网络连接", null, 2214, "download : no network");
            return;
        }

        ResponseWrapper responseWrapper = null;

        if (!checkAndCreateFile()) {
            updateError("创建文件失败:" + mLocalFile, null, 2204, "download : path not writable");
            return;
        }
        // notifyDownloadStart does nothing for a stopped task, and the stop check is repeated
        // because a stop may arrive during the callback.
        notifyDownloadStart();
        if (mStopped.get()) {
            return;
        }
        try {
            String url = mParam.mPkg.downloadUrl;
            long uts = System.nanoTime();
            responseWrapper = REQUEST_CTX.executeGetRequestSync(mParam.mPkg.downloadUrl, mSafeCallback.getSourceInt());
            LOG.logInfo(TAG, "#downloadPackage" + " 请求耗时(ms):" + ((System.nanoTime() - uts) / 1.0E6f) + " url=" + url);

            int code = parseResponse(responseWrapper);
            PMSError error = mParam.mError;
            // parseResponse normally stores the code it returns; if the stored error is missing or
            // different, the attempt is recorded as the generic 2201.
            if (error == null || error.errorNo != code) {
                updateError("错误码不匹配", null, 2201,
                        "download : network error");
            }
        } catch (Throwable e) {
            updateError("传输过程异常", e, 2201,
                    "download : network error");
        } finally {
            // The response is closed on every path, including exceptions.
            SwanAppFileUtils.closeSafely(responseWrapper);
        }
    }

    /**
     * Sets mError to 2208 when the file or either digest is missing, or to 2202 when the digests
     * differ, and returns true only on a match.
     */
    private static boolean isSameMD5(@NonNull PmsParam param) {
        String path = param.mPkg.filePath;
        File file = new File(path);
        if (!file.exists()) {
            String errDetail = PMSFileUtil.createErrorJson("local file save failed:", path);
            String errMsg = String.format("download file not found:%s", errDetail);
            param.mError = new PMSError(2208, errMsg);
            return false;
        }

        String rawMD5 = param.mPkg.md5;
        String md5 = MD5Utils.toMd5(file, true);

        if (rawMD5 == null || md5 == null) {
            String errDetail = PMSFileUtil.createErrorJson("server:", rawMD5, ",local", md5);
            String errMsg = String.format("download file not found:%s", errDetail);
            param.mError = new PMSError(2208, errMsg);
            return false;
        }

        // The server digest is uppercased before the exact, case-sensitive comparison with the
        // locally computed one.
        rawMD5 = rawMD5.toUpperCase();
        if (!rawMD5.equals(md5)) {
            String errDetail = PMSFileUtil.createErrorJson("server:", rawMD5, ",local", md5);
            String errMsg = "download : package MD5 verify failed." + errDetail;
            param.mError = new PMSError(2202, errMsg);
            return false;
        }

        return true;
    }

    /**
     * 上层调用方保证传入的 response 不为空
     */
    private int parseResponse(@NonNull ResponseWrapper response) {
        // Clears the previous attempt's error, so the fallback at the end sees only errors set
        // during this call.
        mParam.mError = null;
        final int code = response.code(); // HTTP response code.
        // Codes 200 to 300 inclusive are accepted; for example, 404 becomes error 2104 without
        // reading the body.
        if (code < HttpURLConnection.HTTP_OK || code > HttpURLConnection.HTTP_MULT_CHOICE) {
            // error http status code.
            String desc = "状态码异常:" + code;
            return updateError(desc, null, 2104,
                    "metadata : http status code error");
        }

        final ResponseBodyWrapper target = response.body();
        if (target != null) {
            // Compares the expected package size with free space before any byte is written; a
            // shortage gives 2205.
            if (!hasSpaceToWrite()) { // not enough disk space.
                return updateError("磁盘空间不足", null, 2205,
                        "download : no space error");
            }
            try {
                if (performDownload(target)) {
                    return updateError(null, null, 2200, "download : package download success");
                }
            } catch (IOException e) {
                return updateError("写文件失败", e, 2206,
                        "download : disk write error");
            }
        }
        // unknown error, default error code.
        return mParam.mError != null ? mParam.mError.errorNo : updateError("其他错误", null, 2201, "download : network error");
    }

    /**
     * For example, an Integer 300 gives 300, while 250 or a Long 300 gives the default 100.
     */
    private static int parseTaskPriority(Map<String, Object> opt) {
        if (opt != null && !opt.isEmpty()) {
            Object priority = opt.get("queue_priority");
            if (priority instanceof Integer) {
                int intVal = (int) priority;
                switch (intVal) {
                    case 200:
                    case 300:
                        return intVal;
                    default:
                }
            }
        }
        return 100;
    }

    private boolean performDownload(@NonNull ResponseBodyWrapper body) throws IOException {
        ReadableByteChannel source = null;
        try {
            source = body.source();
            final long contentLength = body.contentLength();

            // The callback decides who consumes the stream: 2302 asks this task to write it, 2300
            // means the callback already handled it, and any other code is the failure result.
            PMSError result = onProcessResponse(contentLength, source);

            if (result.errorNo == 2302) {
                boolean writeSuccess = saveToFile(
                        Channels.newInputStream(source),
                        mLocalFile,
                        contentLength);
                if (writeSuccess && isSameMD5(mParam)) {
                    return true; // write success.
                }
            } else if (result.errorNo == 2300) {
                // With the stream consumed elsewhere, progress is reported as complete using the
                // advertised length.
                mParam.mPkg.currentSize = contentLength;
                notifyDownloadProgress();
                return true; // by other operation.
            } else {
                mParam.mError = result;
            }
        } finally {
            // The channel is closed here only if saveToFile has not already closed its stream.
            if (source != null && source.isOpen()) {
                SwanAppFileUtils.closeSafely(source);
            }
        }
        return false; // write failed.
    }

    private boolean saveToFile(@NonNull InputStream is, @NonNull File dstFile, long total) {
        final long uts = System.nanoTime();
        long readSize = 0L;
        // Borrows a 32768-byte buffer from the shared pool, which is returned in the finally
        // block.
        final byte[] buffer = TmpBufPool.obtainBytes(32 << 10);
        try (FileOutputStream fos = new FileOutputStream(dstFile)) {
            int length;
            // Writing ends on a stop request or when read returns 0 or -1, and each chunk reports
            // progress.
            while (!mStopped.get() && (length = is.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
                readSize += length;
                mParam.mPkg.currentSize = readSize;
                notifyDownloadProgress();
            }
            fos.flush();
        } catch (IOException e) {
            LOG.logError(TAG, "存到本地，异常", e);
        } finally {
            TmpBufPool.recycle(buffer);
            SwanAppFileUtils.closeSafely(is);
            LOG.logInfo(TAG, "存到本地耗时(ms)=" + ((System.nanoTime() - uts) / 1.0E6f)
                    + " total(KiB)=" + (total / 1024.0f)
                    + " dstFile=" + dstFile);
        }
        // Success means exactly the advertised length was read; for example, a stop after 64 KiB
        // of a 100 KiB body returns false, and a length of -1 never matches.
        return readSize == total;
    }

    public final boolean changeState(int state) {
        PMSFileBase element = mParam.mPkg;
        // Setting the current state again is a no-op that leaves the stop flag untouched, but the
        // notify methods still call their callbacks.
        if (element.state == state) {
            return false;
        }

        element.state = state;
        // Stop, error and finish (2, 3, 10) mark the task stopped. Any other state clears the
        // flag; notifyDownloadStart sets its state directly and keeps an earlier stop.
        switch (state) {
            case 2:
            case 3:
            case 10:
                setStopped(true);
                break;
            default:
                setStopped(false);
                break;
        }

        return true;
    }

    /**
     * When the package already has a filePath, it returns true at once and leaves mLocalFile as it
     * was.
     */
    public boolean checkAndCreateFile() {
        if (!TextUtils.isEmpty(mParam.mPkg.filePath)) {
            LOG.logInfo(TAG, "#checkAndCreateFile mParam.pmsPackage.filePath 为空");
            return true;
        }
        String dir = mSafeCallback.getDownloadPath(mPkg);
        // Time, a random UUID and the expected MD5 together make a collision with an existing file
        // unlikely.
        String filename = System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + "_" + mParam.mPkg.md5;
        File file = createLocalFile(dir, filename);

        // If the callback's directory is empty or unusable, the app cache directory is tried with
        // the same name.
        if (file == null) {
            dir = AppRuntime.getAppContext().getCacheDir().getAbsolutePath();
            LOG.logInfo(TAG, "#checkAndCreateFile" + " mLocalFile=null" + " cacheDir=" + dir);
            file = createLocalFile(dir, filename);
        }

        if (file == null) {
            LOG.logInfo(TAG, "#checkAndCreateFile" + " createLocalFile=null");
            final PMSError error = new PMSError(2203, "download : path not available");
            // The callback is told about 2203 here, and downloadPackage then also records 2204 as
            // the attempt's error.
            mSafeCallback.onDownloadError(mPkg, error);
            return false;
        }

        mLocalFile = file;
        mParam.mPkg.filePath = file.getAbsolutePath();
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Two tasks are equal when their packages are equal, which matches hashCode below.
        return super.equals(obj) || (obj instanceof PmsTask<?> && equalsTask((PmsTask<?>) obj));
    }

    public final boolean equalsTask(PmsTask<?> task) {
        return task != null && mParam.mPkg.equals(task.mParam.mPkg);
    }

    public int getSource() {
        return mSafeCallback.getSourceInt();
    }

    public boolean hasSpaceToWrite() {
        String path = mSafeCallback.getDownloadPath(mPkg);
        if (path == null) {
            return false;
        }

        try {
            long fileSize = mParam.mPkg.size;
            StatFs statFs = new StatFs(path);
            // Free space is available blocks times block size; any StatFs failure counts as no
            // space.
            return fileSize < statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } catch (Throwable e) {
            LOG.logError(TAG, "#hasSpaceToWrite 异常或者磁盘空间不足", e);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the package, consistent with equalsTask.
        return Objects.hash(mParam.mPkg);
    }

    /**
     * Only the two package types that carry a bundleId can match; any other type returns false.
     */
    public boolean isMatchAppId(String appId) {
        if (mPkg instanceof PMSPkgMain) {
            return TextUtils.equals(((PMSPkgMain) mPkg).bundleId, appId);
        }
        if (mPkg instanceof PMSGetPkgListResponse.Item) {
            return TextUtils.equals(((PMSGetPkgListResponse.Item) mPkg).bundleId, appId);
        }
        return false;
    }

    public void notifyDownloadError() {
        changeState(3);
        mSafeCallback.onDownloadError(mPkg, mParam.mError);
    }

    public void notifyDownloadFinish() {
        changeState(10);
        mSafeCallback.onDownloadFinish(mPkg);
    }

    public void notifyDownloadProgress() {
        mSafeCallback.onDownloadProgress(mPkg);
    }

    public void notifyDownloadStart() {
        if (mStopped.get()) {
            return;
        }
        // Sets the state directly instead of through changeState, so a stop requested earlier is
        // not cleared.
        mParam.mPkg.state = 0;
        mSafeCallback.onDownloadStart(mPkg);
    }

    public void notifyDownloadStop() {
        changeState(2);
        mSafeCallback.onDownloadStop(mPkg);
    }

    public void notifyOnDownloading() {
        changeState(1);
        mSafeCallback.onDownloading(mPkg);
    }

    public final void onFinish() {
        if (mTaskGroup != null) {
            // Lets the owning group drop this task and check whether all its packages have
            // finished.
            mTaskGroup.removeTaskAndCheckTotalPkgDownloadFinish(this);
        }
    }

    public PMSError onProcessResponse(long contentLength, ReadableByteChannel source) throws IOException {
        return mSafeCallback.onProcessStream(mPkg, mLocalFile, contentLength, source);
    }

    @Override
    public void run() {
        try {
            doRun();
        } catch (Throwable e) {
            String errMsg = "下载任务run时出错";
            // Any exception escaping doRun is recorded as 2210 and reported as a download error.
            updateError(errMsg, e, 2210, "download task run error");
            notifyDownloadError();
        }
    }

    public final void setStopped(boolean stopped) {
        mStopped.set(stopped);
    }

    @Override
    @NonNull
    public String toString() {
        PMSPackage pkg = mParam.mPkg;
        return "PmsTask{" +
                "priority[" + mPriority + "," + mPriorityUts + "]" +
                " file[" + mLocalFile + "]" +
                " pkg[" + pkg.bundleId + "," + pkg.versionCode + "," + pkg.versionName + "]" +
                "}";
    }

    /**
     * Always replaces mError and returns its code; the detail and the error log are added only
     * when errMsg is non-empty, which is why the success call passes null.
     */
    public int updateError(@Nullable String errMsg, @Nullable Throwable e, int pkgErrorNo, String statErrMsg) {
        final PMSError error = new PMSError(pkgErrorNo, statErrMsg);
        if (!TextUtils.isEmpty(errMsg)) {
            StringBuilder detail = new StringBuilder(errMsg);
            error.setErrorDetail(e != null ? detail.append('\n').append(e).toString() : errMsg);
            LOG.logError(TAG, "#updateError" + " code=" + pkgErrorNo + " errMsg=" + statErrMsg + " detail=" + errMsg, e);
        }
        this.mParam.mError = error;
        return error.errorNo;
    }

    @Override
    public int compareTo(PmsTask other) {
        // Higher priority sorts first (300 before 100); for equal priority, the earlier
        // mPriorityUts comes first.
        int cp = Integer.compare(other.mPriority, mPriority);
        if (cp == 0) {
            cp = Long.compare(mPriorityUts, other.mPriorityUts);
        }
        return cp;
    }

    public final void setTaskGroup(@Nullable PmsTaskGroup group) {
        mTaskGroup = group;
    }

}
