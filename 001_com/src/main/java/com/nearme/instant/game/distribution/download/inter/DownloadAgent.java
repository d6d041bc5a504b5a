/*
 * Downloads one game package synchronously to the task's save path, retrying and re-choosing the
 * URL after a failure, and checking the result against MD5 hashes. downloadSyncV2 validates the
 * task, then runs attempts in a loop. Each attempt picks a URL, either by rotating through the
 * task's URL list or by asking the server for a redirect. innerDownload then skips an
 * already-correct file, resumes a partial temp file with a Range request, or downloads in full
 * with an early header-hash check; copyTmpFileToTarget then moves the file into place. The
 * previous attempt's exception code decides whether to retry and whether to change URL. Temp files
 * live in a cache directory that is looked up once and kept in static fields.
 */
package com.nearme.instant.game.distribution.download.inter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.FileUtil;
import com.nearme.common.util.HashUtil;
import com.nearme.instant.game.distribution.download.DownloadResult;
import com.nearme.instant.game.distribution.download.GameDownloadException;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;
import com.nearme.play.log.QGLog;
import com.nearme.play.log.StringUtils;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.utils.NetInfoUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public class DownloadAgent {
    private static final String TAG = "GameDownloadAgent";
    /**
     * Used when the task's own retry count is zero or negative; the loop's <= bound means 3 allows
     * up to four attempts, numbered 0 to 3.
     */
    private static final int DEFAULT_RETRY_TIME = 3;
    public static final int ACTIVE_DOWNLOAD = 1;
    public static final int ACTIVE_UPDATE = 2;
    public static final int PASSIVE_UPDATE = 3;
    /**
     * Cached result of getCacheDirectory; it may be null if no usable directory was found.
     */
    private static File mAppCacheDir;
    /**
     * Set on the first lookup whether or not it succeeded, so a null directory is also cached and
     * later temp files go beside the target instead.
     */
    private static boolean mGetCacheDir;


    private static void verifyTask(GameDownloadTask downloadTask) throws GameDownloadException {
        if (TextUtils.isEmpty(downloadTask.getDownloadUrl())) {
            throw new GameDownloadException(
                    101,
                    20101,
                    "invalid download url:" + downloadTask.getDownloadUrl());
        }
        if (!downloadTask.getDownloadUrl().toLowerCase().startsWith("http")) {
            throw new GameDownloadException(
                    101,
                    20105,
                    "invalid download url:" + downloadTask.getDownloadUrl());
        }
        if (TextUtils.isEmpty(downloadTask.getSavePath())) {
            throw new GameDownloadException(
                    103,
                    20103,
                    "null of save file path");
        }
    }

    /**
     * Entry point; it blocks until the download ends and always returns a DownloadResult rather
     * than throwing. A null task returns result code 1 with no listener callbacks. A null listener
     * is replaced by the logging DefDownloadListener, so later calls never need null checks.
     */
    public static DownloadResult downloadSyncV2(GameDownloadTask downloadTask, GameDownloadListener listener) {
        int retryTimes = 0;
        if (downloadTask == null) {
            return new DownloadResult(1, 20104, "null of download task", null, retryTimes, -1, -1);
        }
        if (listener == null) {
            listener = new DefDownloadListener();
        }
        listener.onDownloadStart(downloadTask);

        // Starts as null so that needRetry and needRedirectDownloadUrl both return true on the
        // first pass. The first attempt therefore also goes through URL selection below.
        GameDownloadException downloadException = null;
        boolean downloadSuccess = false;
        GameDownloadTask resultTask = downloadTask;
        try {
            verifyTask(downloadTask);

            int maxRetryTimes = downloadTask.getRetryTimes();
            if (maxRetryTimes <= 0) {
                maxRetryTimes = DEFAULT_RETRY_TIME;
            }

            // Runs at most maxRetryTimes + 1 attempts and stops early when the last exception is
            // one needRetry rejects. For example, an MD5 mismatch ends the loop even on attempt 0.
            for (retryTimes = 0; retryTimes <= maxRetryTimes && needRetry(downloadException); ++retryTimes) {
                boolean needDownloadRedirectUrl = false;
                // 本次实际下载所用的任务，重定向时为新的任务
                GameDownloadTask currentTask = downloadTask;
                // Chooses a URL for this attempt. Without a URL list, the server is asked for a
                // redirect and a fresh task copy is used. With a list, the original task's URL is
                // overwritten in place by rotation. For example, with 3 URLs, attempts 0, 1, 2, 3
                // use entries 0, 1, 2, 0.
                if (needRedirectDownloadUrl(downloadException)) {
                    int origUrlCount = downloadTask.getDownloadUrlsV2() != null ? downloadTask.getDownloadUrlsV2().size() : 0;
                    if (origUrlCount == 0) {
                        // This call sits outside the per-attempt try, so a GameDownloadException
                        // it throws (the 503 limit case) skips the remaining attempts and lands in
                        // the outer catch.
                        currentTask = requestRedirectDownloadTask(downloadTask, retryTimes);
                    } else {
                        int index = retryTimes % origUrlCount;
                        downloadTask.downloadUrl = downloadTask.getDownloadUrlsV2().get(index);
                    }
                    needDownloadRedirectUrl = true;
                }
                QGLog.e(TAG, "use url=" + currentTask.downloadUrl + ", hash=" + currentTask.getMd5() + ", header="+currentTask.getHeaderMd5());
                // Keeps the task actually used last, so the result reports that task's size, time
                // cost and host, not the original's.
                resultTask = currentTask;
                if (retryTimes > 0) {
                    // Retry notifications always pass the original task, not a redirect copy,
                    // together with whether a new URL was chosen this time.
                    listener.onDownloadRetry(downloadTask, retryTimes, needDownloadRedirectUrl);
                }
                try {
                    innerDownload(currentTask, listener);
                    downloadSuccess = true;
                    break;
                } catch (GameDownloadException e) {
                    // Stored so the next loop check can read its code in needRetry and
                    // needRedirectDownloadUrl.
                    downloadException = e;
                    listener.onDownloadException(downloadTask, downloadException);
                    QGLog.e(TAG, "out download exception(maybe retry) :" + e.getMessage());
                }
            }

            if (downloadSuccess) {
                listener.onDownloadSuccess(downloadTask);
            } else {
                listener.onDownloadFail(downloadTask);
            }
        } catch (GameDownloadException e) {
            downloadException = e;
            listener.onDownloadException(downloadTask, downloadException);
            listener.onDownloadFail(downloadTask);
            QGLog.e(TAG, "out download exception :" + downloadException.getMessage());
        } catch (Throwable e) {
            // Any unexpected throwable becomes code 20305 for I/O errors and 20106 otherwise.
            // setCode(1) below then makes buildDownloadResult report result code 1.
            int exCode = e instanceof IOException ? 20305 : 20106;
            downloadException = new GameDownloadException(exCode, exCode, e.getMessage());
            listener.onDownloadException(downloadTask, downloadException);
            listener.onDownloadFail(downloadTask);
            downloadException.setCode(1);
        }

        // Reached on every path except the null-task return, after exactly one of
        // onDownloadSuccess or onDownloadFail.
        listener.onDownloadEnd(downloadTask);
        return buildDownloadResult(downloadSuccess, resultTask, downloadException, retryTimes);
    }

    /**
     * Relies on a non-null exception whenever downloadSuccess is false. Every failing path in
     * downloadSyncV2 sets one, because the loop always runs at least one attempt.
     */
    private static DownloadResult buildDownloadResult(boolean downloadSuccess, GameDownloadTask downloadTask,
                                                      GameDownloadException exception, int retryTimes) {
        long fileSize = -1;
        long downloadCost = -1;
        String downloadIp = null;
        if (downloadTask != null) {
            fileSize = downloadTask.getSize();
            downloadCost = downloadTask.getDownloadCost();
            if (!StringUtils.isEmpty(downloadTask.downloadUrl)) {
                try {
                    downloadIp = Uri.parse(downloadTask.downloadUrl).getHost();
                } catch (Exception e) {
                    QGLog.e(TAG,"parse host :" + e.getMessage());
                }
            }
        }
        String resultMsg;
        int resultCode;
        int oldCode;
        if (downloadSuccess) {
            resultMsg = "success";
            resultCode = 0;
            oldCode = 0;
        } else {
            resultMsg = exception.getMessage();
            // The exception's second code is passed through unchanged. The first code is collapsed
            // to 1 if it already is 1, and to 30103 otherwise.
            oldCode = exception.getNewCode();
            int code = exception.getCode();
            if (code == 1) {
                resultCode = 1;
            } else {
                // 其它异常
                resultCode = 30103;
            }
        }
        final DownloadResult downloadResult = new DownloadResult(resultCode, oldCode,
                resultMsg, downloadIp, retryTimes, fileSize, downloadCost);
        QGLog.d(TAG, "downloadResult :" + downloadResult);
        return downloadResult;
    }

    /**
     * One attempt against one task's URL. The temp file is deleted on every exit from this method,
     * success or failure, so only a temp file left by a call that never reached the finally block
     * can be resumed. A failed resume is reported to the listener and then falls back to a full
     * download within the same attempt.
     */
    private static void innerDownload(GameDownloadTask downloadTask, GameDownloadListener listener) throws GameDownloadException {
        String targetPath = downloadTask.getSavePath();
        File tmpFile = generateTmpFile(targetPath);
        boolean enableMd5 = downloadTask.getEnableMd5();
        String md5 = downloadTask.getMd5();
        try {
            // When hashing is enabled a hash is required; it is also needed by the existing-file
            // check below.
            if (enableMd5) {
                if (TextUtils.isEmpty(md5)) {
                    throw new GameDownloadException(
                            102,
                            20102,
                            "null of md5");
                }
            }

            // 已下载就返回
            if( FileUtil.isFileExists(targetPath) &&
                    enableMd5 &&
                    md5.equals(HashUtil.generateMD5(targetPath))){
                // Only skips when hashing is enabled and the existing target file's MD5 equals the
                // task's. Without hashing, an existing file is always downloaded again.
                QGLog.d(TAG, " file is exist and is right ");
                return;
            }

            // Resumes only if the temp file is non-empty and no longer than the expected size. For
            // example, with size 1000, a 400-byte temp file resumes from byte 400, while a
            // 1200-byte one is discarded. A size of zero or less never resumes.
            if (downloadTask.getBulkingDownload()
                    && tmpFile.exists() && !tmpFile.isDirectory()
                    && tmpFile.length() > 0
                    && tmpFile.length() <= downloadTask.getSize()) {
                try {
                    bulkingDownload(tmpFile, downloadTask, listener);
                    copyTmpFileToTarget(tmpFile, targetPath, downloadTask.getMd5());
                    return;

                } catch (GameDownloadException e) {
                    listener.onDownloadException(downloadTask, e);
                    QGLog.e(TAG, "bulkingDownload exception; " + e.getMessage()+",url="+downloadTask.getDownloadUrl());
                }
            }
            // Removes any stale or rejected partial file so the full download starts from an empty
            // file.
            FileUtil.deleteFile(tmpFile);

            fullDownloadWithHeaderCheck(tmpFile, downloadTask, listener);
            copyTmpFileToTarget(tmpFile, targetPath, downloadTask.getMd5());
        } finally {
            FileUtil.deleteFile(tmpFile);
        }

    }
    private static GameDownloadTask requestRedirectDownloadTask(GameDownloadTask downloadTask, int retryTimes) throws GameDownloadException {
        String url = downloadTask.getDownloadUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }
            url = url + "times=" + retryTimes + "&type=1";
            Map<String, String> headers = downloadTask.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                String sourceCode = headers.get("sourceCode");
                // The header value is appended as-is, even when the map has no "sourceCode" key.
                url = url + "&sourceCode=" + sourceCode;
            }
        }
        QGLog.d(TAG, "requestRedirectDownloadTask,downloadUrl=" + url);
        Request downloadRequest = new BaseRequest<Object>(0, url) {
            @Override
            public Object parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        };
        downloadRequest.setCacheStragegy(CacheStrategy.FORCE_NETWORK);
        // Needed so the 302 response and its "location" header reach this code instead of being
        // followed automatically.
        downloadRequest.setFollowRedirects(false);
        GameDownloadTask task = new GameDownloadTask(downloadTask);
        try {
            NetworkResponse networkResponse = QgNetWorkManager.getInstance().execute(downloadRequest);
            if (302 == networkResponse.getCode()) {
                String downloadUrl = networkResponse.headers.get("location");
                if (!TextUtils.isEmpty(downloadUrl)) {
                    task.downloadUrl = downloadUrl;
                    try {
                        Uri uri = Uri.parse(downloadUrl);
                        // The whole-file hash comes from the "m" query parameter of the redirect
                        // target, and the header hash from "hm". Either falls back to the original
                        // task's value when absent.
                        task.md5 = uri.getQueryParameter("m");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Uri uri = Uri.parse(downloadUrl);
                        task.headerMd5 = uri.getQueryParameter("hm");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(task.md5)) {
                    task.md5 = downloadTask.getMd5();
                }
                if (TextUtils.isEmpty(task.headerMd5)) {
                    task.headerMd5 = downloadTask.getHeaderMd5();
                }
            } else if (503 == networkResponse.getCode()) {
                // A 503 means the server limits redirects. Thrown here and rethrown from the catch
                // below, it stops the whole download.
                throw new GameDownloadException(
                        600,
                        20600,
                        "redirect url limit:" + url);
            } else {
                QGLog.e(TAG, "requestRedirectDownloadTask fail:response=" + networkResponse.getCode());
            }
        } catch (Throwable e) {
            QGLog.e(TAG, "requestRedirectDownloadTask fail:downloadUrl=" + url);
            e.printStackTrace();
            // Only this method's own limit exception escapes; network failures are logged and the
            // copied task is still returned.
            if (e instanceof GameDownloadException) {
                throw (GameDownloadException) e;
            }
        }
        return task;
    }
    /**
     * Replaces the target with the temp file's contents, then verifies the target's MD5 whenever a
     * hash is given, even if the task disabled hashing. It throws on any failure, otherwise
     * returns true.
     */
    private static boolean copyTmpFileToTarget(File tmpFile, String targetPath, String md5) throws GameDownloadException {
        if (!tmpFile.exists()) {
            throw new GameDownloadException(
                    302,
                    20303,
                    "tmp file not exist:" + tmpFile.getAbsolutePath());
        }
        File targetFile = new File(targetPath);
        // The old target is removed first so a failed copy cannot leave a stale file that passes
        // the existence check.
        FileUtil.deleteFile(targetFile);
        try {
            if (FileUtil.copyFileToDir(tmpFile, targetFile) && targetFile.exists()) {
                // 成功
            } else {
                throw new GameDownloadException(
                        301,
                        20301,
                        "fail to copy file to target");
            }
        } catch (IOException e) {
            throw new GameDownloadException(
                    301,
                    20304,
                    e.getMessage());
        }
        String downloaded_md5 = HashUtil.generateMD5(targetPath);
        if (!TextUtils.isEmpty(md5)) {
            if (!md5.equals(downloaded_md5)) {
                throw new GameDownloadException(
                        503,
                        20503,
                        "md5 match fail");
            }
        }
        return true;
    }
    /**
     * Derives a stable temp name from the target path so the same target maps to the same temp
     * file across calls, which resuming relies on. The hash may be negative, for example
     * "-1234.tmp". Without a cache directory, ".tmp" is added to the target path, so "/x/game.zip"
     * becomes "/x/game.zip.tmp".
     */
    private static File generateTmpFile(String targetPath) {
        File dir = getCacheDirectory(AppUtil.getAppContext(), null);
        if (dir == null) {
            return new File(targetPath + ".tmp");
        }
        return new File(dir, targetPath.hashCode() + ".tmp");
    }

    /**
     * Continues a partial temp file by requesting bytes from its current length up to the expected
     * size. For example, a 400-byte file with size 1000 sends "bytes=400-1000". Progress is
     * reported once before the request and after every chunk. Every exit records the elapsed time
     * in the task.
     */
    private static void bulkingDownload(File tmpFile, GameDownloadTask downloadTask, GameDownloadListener listener) throws GameDownloadException {
        QGLog.d(TAG, " bulkingDownload ");
        long startPos = tmpFile.length();
        listener.onDownloadProcess(downloadTask, startPos, downloadTask.getSize());
        String url = downloadTask.getDownloadUrl();
        long endPos = downloadTask.getSize();
        long startTime = SystemClock.elapsedRealtime();
        long downloadSize = startPos;
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            Request downloadRequest = new Request(url);
            downloadRequest.setCacheStragegy(CacheStrategy.FORCE_NETWORK);
            downloadRequest.addHeader("RANGE", "bytes=" + startPos + "-" + endPos);
            if (downloadTask.getProtocols() != null && !downloadTask.getProtocols().isEmpty()) {
                downloadRequest.setProtocols(downloadTask.getProtocols());
            }
            NetworkResponse response = QgNetWorkManager.getInstance().execute(downloadRequest);
            downloadTask.setDownloadIp(response != null ? response.getServerIp() : "");
            // 206 appends at the resume point. 200 means the server sent the whole file, so the
            // file is truncated and written from the start.
            if (response.statusCode == 200 || response.statusCode == 206) {
                raf = new RandomAccessFile(tmpFile, "rw");
                if (response.statusCode == 200) {
                    // 服务器未按Range返回，整包从头写入
                    downloadSize = 0;
                    raf.setLength(0);
                }
                byte[] buffer = new byte[2048];
                is = response.getInputStrem();
                int read;
                // Thread interruption ends the copy without an exception; the size and hash check
                // in copyTmpFileToTarget then judges the partial file.
                while ((read = is.read(buffer)) != -1 && !Thread.currentThread().isInterrupted()) {
                    raf.seek(downloadSize);
                    raf.write(buffer, 0, read);
                    downloadSize += read;
                    listener.onDownloadProcess(downloadTask, downloadSize, endPos);
                }
                downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
            } else {
                downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
                // Any other status fails with code 412, and the HTTP status becomes the second
                // code.
                throw new GameDownloadException(
                        412,
                        response.statusCode,
                        "invalid response code:" + response.statusCode+",url="+downloadTask.getDownloadUrl());
            }
        } catch (BaseDALException e) {
            downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
            throw new GameDownloadException(
                    401,
                    20401,
                    e.getMessage());
        } catch (FileNotFoundException e) {
            downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
            throw new GameDownloadException(
                    302,
                    20302,
                    "bulkingDownload:" + e.getMessage()+",url="+downloadTask.getDownloadUrl());
        } catch (IOException e) {
            downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
            throw new GameDownloadException(
                    300,
                    20300,
                    e.getMessage()+",url="+downloadTask.getDownloadUrl());
        } finally {
            safeClose(is);
            safeClose(raf);
        }

    }
    /**
     * Downloads the whole file into the temp file. When a header hash is set, the MD5 of the first
     * 8 KiB is checked as soon as those bytes arrive, so a wrong file is abandoned early instead
     * of being fully fetched. The progress total is the task size or, failing that, the
     * Content-Length header.
     */
    private static void fullDownloadWithHeaderCheck(File tmpFile, GameDownloadTask downloadTask, GameDownloadListener listener) throws GameDownloadException {
        QGLog.d(TAG, " fullDownload ");
        String url = downloadTask.getDownloadUrl();
        String headerMd5 = downloadTask.getHeaderMd5();
        long endPos = downloadTask.getSize();
        long downloadSize = 0L;

        // headerMd5不为空以流的形式校验文件头部的MD5值
        int headerMaxSize = Integer.MAX_VALUE;
        if (!TextUtils.isEmpty(headerMd5)) {
            // Reads are capped so readCount lands exactly on 8192. For example, the first read
            // asks for at most 8192 bytes; if it returns 5000, the next asks for at most 3192.
            // After that, reads use the whole 48 KiB buffer.
            headerMaxSize = 8 * 1024;
        }
        // Deleted again here because this method can run without innerDownload's earlier delete
        // having taken effect on a new file.
        FileUtil.deleteFile(tmpFile);

        Request downloadRequest = new BaseRequest<Object>(0, url) {
            @Override
            public Object parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        };
        downloadRequest.setCacheStragegy(CacheStrategy.FORCE_NETWORK);
        if (downloadTask.getProtocols() != null && !downloadTask.getProtocols().isEmpty()) {
            downloadRequest.setProtocols(downloadTask.getProtocols());
        }
        long startTime = SystemClock.elapsedRealtime();
        NetworkResponse downloadResponse;
        try {
            downloadResponse = QgNetWorkManager.getInstance().execute(downloadRequest);
            downloadTask.setDownloadIp(downloadResponse != null ? downloadResponse.getServerIp() : "");
        } catch (BaseDALException e) {
            downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
            throw new GameDownloadException(
                    401,
                    20401,
                    "fullDownload fail:" + Arrays.toString(e.getStackTrace()) + ",url=" + downloadTask.getDownloadUrl());
        }
        // A null response fails with code 411 rather than reaching the status check.
        if (downloadResponse == null) {
            downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
            throw new GameDownloadException(
                    411,
                    20411,
                    "fullDownload fail:null of net response,url=" + downloadTask.getDownloadUrl());
        }
        if (downloadResponse.getCode() == 200) {
            long fileSize = endPos;
            // Both header spellings are tried. An unparsable length is ignored and leaves the task
            // size, zero or less, as the progress total.
            if (fileSize <= 0 && downloadResponse.headers != null) {
                Map<String, String> headers = downloadResponse.headers();
                String len = headers.get("Content-Length");
                if (TextUtils.isEmpty(len)) {
                    len = headers.get("content-length");
                }
                if (!TextUtils.isEmpty(len)) {
                    try {
                        fileSize = Long.parseLong(len);
                    } catch (Exception ex) {
                    }
                }
            }
            InputStream is = downloadResponse.getInputStrem();
            FileOutputStream fos = null;
            try {
                // The parent directory may not exist yet, for example when the temp file sits
                // beside a target in a new folder.
                tmpFile.getParentFile().mkdirs();
                tmpFile.createNewFile();
                fos = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[48 * 1024];
                int read = 0;
                int readCount = 0;
                int maxLenToReadFromBegin = 0;
                MessageDigest digester = MessageDigest.getInstance("MD5");
                while (true) {
                    maxLenToReadFromBegin = headerMaxSize - readCount;
                    if (maxLenToReadFromBegin <= 0) {
                        maxLenToReadFromBegin = buffer.length;
                    } else {
                        maxLenToReadFromBegin = Math.min(maxLenToReadFromBegin, buffer.length);
                    }
                    read = is.read(buffer, 0, maxLenToReadFromBegin);
                    if (read == -1) {
                        break;
                    }
                    readCount += read;
                    downloadSize += read;
                    listener.onDownloadProcess(downloadTask, downloadSize, fileSize);
                    digester.update(buffer, 0, read);
                    fos.write(buffer, 0, read);

                    // 有header检验的先校验头部的md5。不通过就不继续下载
                    if (readCount == headerMaxSize) {
                        // digest() resets the digester, so this comparison uses exactly the first
                        // 8 KiB. Bytes fed to it afterwards are never read.
                        String curMd5 = HashUtil.toHex(digester.digest());
                        if (!headerMd5.equals(curMd5)) {
                            throw new GameDownloadException(
                                    502,
                                    20502,
                                    "header md5 match fail:" + curMd5);
                        }
                    }
                }
                downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
                fos.flush();
            } catch (NoSuchAlgorithmException e) {
                downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
                throw new GameDownloadException(
                        501,
                        20501,
                        e.getMessage());
            } catch (FileNotFoundException e) {
                downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
                throw new GameDownloadException(
                        302,
                        20302,
                        "fullDownload:" + e.getMessage());
            } catch (IOException e) {
                downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
                throw new GameDownloadException(
                        300,
                        20300,
                        e.getMessage());
            } finally {
                safeClose(fos);
                safeClose(is);
            }
        } else {
            downloadTask.setDownloadCost(SystemClock.elapsedRealtime() - startTime);
            throw new GameDownloadException(
                    412,
                    downloadResponse.getCode(),
                    "fullDownload fail:invalid response code:" + downloadResponse.getCode() + ",url=" + downloadTask.getDownloadUrl());
        }
    }
    /**
     * Ignores null, and prints an IOException from close instead of throwing it, so closing in a
     * finally block does not replace an exception already thrown.
     */
    private static void safeClose(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Decides whether another attempt may run after the given exception. Null means no attempt has
     * run yet. Network failures retry only while connected on a network whose type is "wifi" in
     * any case. An MD5 mismatch and the server limit stop retrying. Every other code retries.
     */
    private static boolean needRetry(GameDownloadException e) {
        if (e == null) {
            return true;
        }
        switch (e.getCode()) {
            // 网络原因，仅在wifi下重试
            case GameDownloadException.NET:
            case GameDownloadException.NET_DAL:
            case GameDownloadException.NET_RESPONSE:
            case GameDownloadException.NET_RESPONSE_NIL:
            case GameDownloadException.NET_RESPONSE_CODE:
                return NetInfoUtil.isConnectNet(AppUtil
                        .getAppContext()) && NetInfoUtil
                        .getNetworkType(AppUtil.getAppContext())
                        .toLowerCase()
                        .equals("wifi");
            // md5 match fail
            case GameDownloadException.MESSAGE_DIGEST_MD5:
                // redirect url limit
            case GameDownloadException.SERVER_LIMIT:
                return false;
            default:
                return true;
        }
    }

    /**
     * Decides whether the next attempt needs a new URL. Null means the first attempt, which always
     * selects one. Local path, file-writing and hash-algorithm errors keep the current URL, since
     * a new one would not help; the server limit also keeps it. Other failures switch URL.
     */
    private static boolean needRedirectDownloadUrl(GameDownloadException e) {
        if (e == null) {
            return true;
        }
        switch (e.getCode()) {
            // 保存路径为空
            case GameDownloadException.ARGS_INVALID_FILE_PATH:
                // 写文件失败
            case GameDownloadException.IO:
            case GameDownloadException.IO_ERROR:
            case GameDownloadException.IO_FILE_NOT_FOUND:
                // MD5算法不可用
            case GameDownloadException.MESSAGE_DIGEST_ALGORITHM:
                // redirect url limit
            case GameDownloadException.SERVER_LIMIT:
                return false;
            default:
                return true;
        }
    }

    /**
     * Synchronized, so concurrent downloads share a single lookup. External cache storage is tried
     * first, then internal. A path that cannot be created, or that is not a directory, yields
     * null. generateTmpFile passes a null type, so the plain cache directories are used.
     */
    private static synchronized File getCacheDirectory(Context context, String type) {
        if (mGetCacheDir) {
            return mAppCacheDir;
        }
        mGetCacheDir = true;
        File cacheDir = getExternalCacheDirectory(context, type);
        if (cacheDir == null) {
            cacheDir = getInternalCacheDirectory(context, type);
        }
        if (cacheDir == null) {
            QGLog.e(TAG, "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    QGLog.e(TAG, "getCacheDirectory fail ,the reason is make directory fail !");
                    cacheDir = null;
                }
            }
            if (cacheDir != null && !cacheDir.isDirectory()) {
                QGLog.e(TAG, "getCacheDirectory fail ,the reason is make directory fail !");
                cacheDir = null;
            }
        }
        mAppCacheDir = cacheDir;
        return cacheDir;
    }

    /**
     * Returns null when external storage is not mounted. On API level 29 and below, a missing
     * platform directory falls back to the conventional "Android/data/<package>/cache" path. A
     * failed mkdirs is only logged here; getCacheDirectory checks the result again.
     */
    private static File getExternalCacheDirectory(Context context, String type) {
        File dataDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (TextUtils.isEmpty(type)) {
                dataDir = context.getExternalCacheDir();
            } else {
                dataDir = context.getExternalFilesDir(type);
            }
            if (dataDir == null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (TextUtils.isEmpty(type)) {
                    dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context
                            .getPackageName() + "/cache");
                } else {
                    dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context
                            .getPackageName() + "/cache/" + type);
                }
            }
            if (dataDir == null) {
                QGLog.e(TAG, "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!dataDir.exists()) {
                    if (!dataDir.mkdirs()) {
                        QGLog.e(TAG, "getExternalDirectory fail ,the reason is make directory fail !");
                    }
                }
            }
        } else {
            QGLog.e(TAG, "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return dataDir;
    }

    /**
     * A failed mkdirs is only logged and the path is still returned, leaving the directory check
     * to getCacheDirectory.
     */
    private static File getInternalCacheDirectory(Context context, String type) {
        File dataDir = null;
        if (TextUtils.isEmpty(type)) {
            dataDir = context.getCacheDir();
        } else {
            dataDir = new File(context.getFilesDir(), type);
        }
        if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                QGLog.e(TAG, "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return dataDir;
    }

    /**
     * Default listener used when the caller passes null; every callback only writes a debug log
     * line. The private constructor limits creation to this class.
     */
    public static class DefDownloadListener implements GameDownloadListener {
        private DefDownloadListener() {
        }

        @Override
        public void onDownloadException(GameDownloadTask task, GameDownloadException e) {
            QGLog.d(TAG, "onDownloadException:" + task, e);
        }

        @Override
        public void onDownloadFail(GameDownloadTask task) {
            QGLog.d(TAG, "onDownloadFail:" + task);
        }

        @Override
        public void onDownloadProcess(GameDownloadTask task, long downloadSize, long fileSize) {
            QGLog.d(TAG, "onDownloadProcess:" + downloadSize + "," + fileSize + "," + task);
        }

        @Override
        public void onDownloadRetry(GameDownloadTask task, int retryTimes, boolean forceRedirect) {
            QGLog.d(TAG, "onDownloadRetry:" + retryTimes + "," + forceRedirect + "," + task);
        }

        @Override
        public void onDownloadStart(GameDownloadTask task) {
            QGLog.d(TAG, "onDownloadStart:" + task);
        }

        @Override
        public void onDownloadSuccess(GameDownloadTask task) {
            QGLog.d(TAG, "onDownloadSuccess:" + task);
        }

        @Override
        public void onDownloadEnd(GameDownloadTask task) {
            QGLog.d(TAG, "onDownloadEnd:" + task);
        }
    }

}
