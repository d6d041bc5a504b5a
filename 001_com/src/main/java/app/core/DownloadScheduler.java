/*
 * Downloads a file described by a DownloadRequest to its save path, with repeated attempts,
 * redirect lookups or mirror URLs, range-based resume and MD5 checks, and can also return a raw
 * response stream. The two attempt loops, downloadWithRetry and downloadWithMirrors, choose a URL
 * for each attempt through shouldRedirect and stop early through shouldRetry. Each attempt calls
 * downloadFile, which fills a temp file from getTempFile through resumeDownload or fullDownload
 * and then lets copyAndVerify move it into place. Every failure inside is a DownloadException, and
 * its code steers both decisions. The cache directory behind the temp files is looked up once and
 * kept in static fields shared by all callers.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.FileUtil;
import com.nearme.common.util.HashUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.instant.base.download.DownloadException;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.network.INetRequestEngine;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;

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

public class DownloadScheduler {

    public static final String TAG = "DownloadAgent";
    /**
     * 下载重试最大次数
     */
    public static final int MAX_RETRY = 3;
    /**
     * MAX_RETRY is the fallback count for downloadWithRetry and DEFAULT_RETRY for the other two
     * loops. The loops run offsets 0 through this value inclusive, so 3 means up to four attempts.
     */
    public static final int DEFAULT_RETRY = 3;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 1 << 1;
    // cache dirs
    public static File cacheDir;
    /**
     * getCacheDirectory sets this before its lookup finishes. Once it is true, the stored cacheDir
     * is returned as is, even when that lookup produced null.
     */
    public static boolean isCacheDirInited;

    /**
     * Returns true only when downloadWithRetry returns 0, which happens only after a downloadFile
     * call completes without a DownloadException.
     */
    public static boolean isDownloadSuccess(DownloadRequest appDownload, DownloadCallback listener) {
        return 0 == downloadWithRetry(appDownload, listener);
    }

    /**
     * Close failures are printed and swallowed, so cleanup in finally blocks cannot replace an
     * exception that is already propagating.
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Attempt loop that rotates through the request's mirror list when it has one, and otherwise
     * asks requestRedirectTask for a fresh address. Listener order is start, then per attempt an
     * optional retry notice and, on failure, an exception notice, then exactly one of success or
     * fail, then end. Returns true only if some downloadFile call finished.
     */
    public static boolean downloadWithMirrors(DownloadRequest downloadRequest, DownloadCallback listener) {

        if (null == downloadRequest) {
            throw new NullPointerException("null of download task");
        }

        DownloadException saveException = null;
        boolean isSuccess = false;

        if (null == listener) {
            listener = new NoOpDownloadListener();
        }

        listener.onDownloadStart(downloadRequest);
        try {
            // 验证状态
            validateTask(downloadRequest);

            // 下载重试
            int maxRetry = downloadRequest.getRetryTimes();
            // A zero or negative count falls back to DEFAULT_RETRY. With 3, the loop runs offsets
            // 0 to 3.
            if (maxRetry <= 0) {
                maxRetry = DEFAULT_RETRY;
            }

            // 镜像列表
            int mirrorSize = 0;
            boolean isRedirect = false;
            // 包装最终下载请求，用于多url下载
            DownloadRequest redirectTask = downloadRequest;
            // 尝试次数0~maxRetry
            for (int offset = 0; offset <= maxRetry && shouldRetry(saveException); offset++) {

                // saveException is null on the first pass, so shouldRedirect returns true and even
                // the first attempt goes through a mirror or the redirect lookup. Later passes
                // switch URL only when the last error's code allows it.
                if (shouldRedirect(saveException)) {
                    if (null != downloadRequest.getDownloadUrlsV2()) {
                        mirrorSize = downloadRequest.getDownloadUrlsV2().size();
                    }
                    // mirrorSize starts at 0 and is not reset when the mirror list is null.
                    // Without mirrors, each redirect pass calls requestRedirectTask with the
                    // attempt number.
                    if (0 == mirrorSize) {
                        isRedirect = true;
                        // A code-600 exception from this lookup is thrown outside the inner try
                        // below. It therefore ends the whole loop through the outer catch, and the
                        // download is reported as failed with no further attempts.
                        redirectTask = requestRedirectTask(downloadRequest, offset);
                    } else {
                        isRedirect = true;
                        redirectTask = downloadRequest;
                        // The chosen mirror is written into the request itself, and the index
                        // wraps with the attempt number. For example, three mirrors and offset 4
                        // give index 1.
                        redirectTask.downloadUrl = downloadRequest.getDownloadUrlsV2().get(offset % mirrorSize);
                    }
                } else {
                    isRedirect = false;
                    redirectTask = downloadRequest;
                }
                LogUtility.e(TAG, "use url=" + redirectTask.downloadUrl + ", hash=" + redirectTask.getMd5() + ", header=" + redirectTask.getHeaderMd5());

                // 重试通知
                if (offset > 0) {
                    // Listeners always receive the original request, not redirectTask, even while
                    // another URL is in use.
                    listener.onDownloadRetry(downloadRequest, offset, isRedirect);
                }

                try {
                    // 下载文件
                    downloadFile(redirectTask, listener);
                    isSuccess = true;
                    break;
                } catch (DownloadException e) {
                    // Only the newest exception is kept. The loop condition passes it to
                    // shouldRetry, and the next pass passes it to shouldRedirect.
                    saveException = e;
                    listener.onDownloadException(downloadRequest, saveException);
                    LogUtility.e(TAG, "out download exception(maybe retry) :" + saveException.getMessage());
                }
            }

            if (isSuccess) {
                listener.onDownloadSuccess(downloadRequest);
            } else {
                listener.onDownloadFail(downloadRequest);
            }
        } catch (DownloadException e) {
            // This catch is reached when validateTask rejects the request or requestRedirectTask
            // throws. The listener then gets the exception followed by fail.
            saveException = e;
            listener.onDownloadException(downloadRequest, saveException);
            listener.onDownloadFail(downloadRequest);
            LogUtility.e(TAG, "out download exception :" + saveException.getMessage());
        }

        listener.onDownloadEnd(downloadRequest);
        return isSuccess;
    }

    /**
     * Same attempt loop as downloadWithMirrors, but the alternative URL comes from getFallbackUrl
     * instead of a mirror list. The result is 0 on success, otherwise the code of the last
     * DownloadException. ret starts at -1 and each failed attempt overwrites it, so after the loop
     * the caller sees the final failure's code, for example 503 when the MD5 comparison stopped
     * the loop.
     */
    public static int downloadWithRetry(DownloadRequest appDownload, DownloadCallback callback) {
        if (null == appDownload) {
            throw new NullPointerException("null of download task");
        }

        int ret = -1;
        DownloadException saveException = null;

        if (null == callback) {
            callback = new NoOpDownloadListener();
        }

        // Start is sent before validation. Both the normal path and the validation-failure path
        // finish with onDownloadEnd.
        callback.onDownloadStart(appDownload);
        try {
            // 校验下载参数
            validateTask(appDownload);
            int maxRetry = appDownload.getRetryTimes();
            if (maxRetry <= 0) {
                maxRetry = MAX_RETRY;
            }

            DownloadRequest redirectTask = appDownload;
            boolean isRedirect = false;
            for (int offset = 0; offset <= maxRetry && shouldRetry(saveException); offset++) {

                // On the first pass, and after any code that shouldRedirect does not exclude, the
                // URL is chosen again. The redirect lookup is used when no fallback URL is set;
                // otherwise the fallback URL is used.
                if (shouldRedirect(saveException)) {
                    String redirectUrl = appDownload.getFallbackUrl();
                    if (TextUtils.isEmpty(redirectUrl)) {
                        isRedirect = true;
                        // As in downloadWithMirrors, a code-600 exception from this lookup leaves
                        // the loop, and the outer catch sets ret to 600.
                        redirectTask = requestRedirectTask(appDownload, offset);
                        String msg = "download with redirect url";
                        LogUtility.w(TAG, msg);
                    } else {
                        // The fallback URL is written into the request itself, and isRedirect
                        // stays false, so onDownloadRetry does not report this switch as a
                        // redirect. applyRedirectParams then takes the expected hashes from that
                        // URL's m and hm parameters.
                        isRedirect = false;
                        redirectTask = appDownload;
                        redirectTask.downloadUrl = redirectUrl;
                        String msg = "no redirect downloadUrl = " + redirectUrl;
                        applyRedirectParams(appDownload, redirectTask, redirectUrl);
                    }
                } else {
                    isRedirect = false;
                    redirectTask = appDownload;
                }

                if (offset > 0) {
                    callback.onDownloadRetry(appDownload, offset, isRedirect);
                }

                try {
                    downloadFile(redirectTask, callback);
                    ret = 0;
                    break;
                } catch (DownloadException e) {
                    saveException = e;
                    callback.onDownloadException(appDownload, saveException);
                    ret = saveException.getCode();
                    LogUtility.e(TAG, "out download exception(maybe retry) :" + saveException.getMessage() + ",url=" + appDownload.getDownloadUrl());
                }
            }

            if (0 == ret) {
                callback.onDownloadSuccess(appDownload);
            } else {
                callback.onDownloadFail(appDownload);
            }
        } catch (DownloadException e) {
            saveException = e;
            callback.onDownloadException(appDownload, saveException);
            callback.onDownloadFail(appDownload);
            ret = saveException.getCode();
            LogUtility.e(TAG, "out download exception :" + saveException + ",url=" + appDownload.getDownloadUrl());
        }
        callback.onDownloadEnd(appDownload);
        return ret;
    }

    /**
     * The temp file goes in the shared cache directory, named from the save path's String hash; a
     * path whose hashCode is -42 becomes -42.tmp. Without a cache directory, it sits beside the
     * target as savePath plus .tmp.
     */
    public static File getTempFile(String savePath) {
        File cacheDir = getCacheDirectory(AppUtil.getAppContext(), null);
        File tmpFile;

        if (null == cacheDir) {
            tmpFile = new File(savePath + ".tmp");
        } else {
            tmpFile = new File(cacheDir, savePath.hashCode() + ".tmp");
        }
        return tmpFile;
    }

    /**
     * Only the first call does the lookup, trying external storage and then internal storage. Its
     * outcome, including null, is stored in cacheDir and returned to every later call, whatever
     * context or type they pass. synchronized keeps two first callers from both running the
     * lookup.
     */
    public synchronized static File getCacheDirectory(Context context, String type) {
        if (isCacheDirInited) {
            return cacheDir;
        }
        isCacheDirInited = true;
        File dir = getExternalCacheDirectory(context, type);
        if (null == dir) {
            dir = getInternalCacheDirectory(context, type);
        }
        if (null == dir) {
            LogUtility.e(TAG, "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else if (!dir.exists() && !dir.mkdirs() || !dir.isDirectory()) {
            LogUtility.e(TAG, "getCacheDirectory fail ,the reason is make directory fail !");
            dir = null;
        }
        cacheDir = dir;
        return dir;
    }

    /**
     * Returns an open response stream for the request's URL, which the caller must close. It
     * returns null when the URL is invalid or every attempt failed. Only the URL is validated, not
     * the save path. No start, fail or end callbacks are sent; the listener only gets
     * onDownloadException for each failed attempt.
     */
    public static InputStream getDownloadStream(DownloadRequest appDownload, DownloadCallback listener) {

        if (null == appDownload) {
            throw new NullPointerException("null of download task");
        }

        if (null == listener) {
            listener = new NoOpDownloadListener();
        }

        // 验证URL有效性
        try {
            // The prefix check is case-insensitive and matches https as well as http, as in
            // validateTask.
            if (TextUtils.isEmpty(appDownload.getDownloadUrl()) || !appDownload.getDownloadUrl().toLowerCase().startsWith("http")) {
                throw new DownloadException(101, "invalid download url:" + appDownload.getDownloadUrl());
            }

            int maxRetry = appDownload.getRetryTimes();
            if (maxRetry <= 0) {
                maxRetry = DEFAULT_RETRY;
            }

            DownloadException saveException = null;
            DownloadRequest redirectTask;
            for (int offset = 0; offset <= maxRetry && shouldRetry(saveException); offset++) {
                if (shouldRedirect(saveException)) {
                    String redirectUrl = appDownload.getFallbackUrl();
                    if (TextUtils.isEmpty(redirectUrl)) {
                        redirectTask = requestRedirectTask(appDownload, offset);
                    } else {
                        redirectTask = appDownload;
                        redirectTask.downloadUrl = redirectUrl;
                        String msg = "no redirect downloadUrl = " + redirectUrl;
                        applyRedirectParams(appDownload, redirectTask, redirectUrl);
                    }
                    // Listeners of the RedirectDownloadListener type are told each URL picked on a
                    // redirect pass, including the first attempt, because saveException is still
                    // null there.
                    if (listener instanceof RedirectDownloadListener) {
                        RedirectDownloadListener redirectTaskListener = (RedirectDownloadListener) listener;
                        redirectTaskListener.onRedirect(redirectTask);
                    }
                } else {
                    redirectTask = appDownload;
                }
                try {
                    // Success returns at once from inside the loop. A DownloadException from the
                    // redirect lookup is outside this try, so it ends the method with null through
                    // the outer catch.
                    return getStream(redirectTask);
                } catch (DownloadException e) {
                    saveException = e;
                    listener.onDownloadException(appDownload, saveException);
                }
            }
        } catch (DownloadException e) {
            LogUtility.e(TAG, "getDownloadStream fail:" + appDownload.getDownloadUrl(), e);
        }
        return null;
    }

    /**
     * Works only while external storage reports mounted. It uses the app-specific external cache
     * directory, or the external files directory for dataType when one is given. On API levels up
     * to Q, a null result from the Context is replaced by a path built under Android/data, the
     * package name and cache. A failed mkdirs is only logged and the File is still returned, which
     * is why getCacheDirectory checks isDirectory again.
     */
    public static File getExternalCacheDirectory(Context context, String dataType) {
        final String dataDirPath = "Android/data";
        File dataDir;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            if (TextUtils.isEmpty(dataType)) {
                dataDir = context.getExternalCacheDir();
            } else {
                dataDir = context.getExternalFilesDir(dataType);
            }

            if (null == dataDir && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (TextUtils.isEmpty(dataType)) {
                    dataDir = new File(Environment.getExternalStorageDirectory(), dataDirPath
                            + "/" + context.getPackageName() + "/cache");
                } else {
                    dataDir = new File(Environment.getExternalStorageDirectory(), dataDirPath
                            + "/" + context.getPackageName() + "/cache" + "/" + dataType);
                }
            }
            if (dataDir == null) {
                LogUtility.e(TAG, "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else if (!dataDir.exists() && !dataDir.mkdirs()) {
                LogUtility.e(TAG, "getExternalDirectory fail ,the reason is make directory fail !");
            }
        } else {
            LogUtility.e(TAG, "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
            dataDir = null;
        }
        return dataDir;
    }

    /**
     * Uses getCacheDir when type is empty, otherwise a subdirectory named type under getFilesDir.
     * A failure to create it is only logged, and the File is returned anyway.
     */
    public static File getInternalCacheDirectory(Context context, String type) {
        File appCacheDir;
        if (TextUtils.isEmpty(type)) {
            appCacheDir = context.getCacheDir();
        } else {
            appCacheDir = new File(context.getFilesDir(), type);
        }
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            LogUtility.e(TAG, "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }

    // 单线程全量流下载
    public static void fullDownload(File tmpFile, DownloadRequest appDownload, DownloadCallback listener) throws DownloadException {

        // Fetches the whole file in one GET into the temp file, reporting progress after each
        // read. When the request has a header MD5, the first 8192 bytes are hashed and compared as
        // soon as they arrive. Without one, headerDiff is Integer.MAX_VALUE, so reads are not cut
        // short at 8192. Each failure becomes a DownloadException whose code later steers retry
        // and redirect decisions.
        String downloadUrl = appDownload.getDownloadUrl();
        String headerMd5 = appDownload.getHeaderMd5();
        int headerDiff = 8192;
        long totalSize = appDownload.getSize();
        if (!TextUtils.isEmpty(headerMd5)) {
            headerDiff = 8192;
        } else {
            headerDiff = Integer.MAX_VALUE;
        }

        FileUtil.deleteFile(tmpFile);
        InputStream in = null;
        FileOutputStream out = null;

        try {
            INetRequestEngine requestEngine = RequestManager.getNetRequestEngine();

            Request request = new BaseRequest(0, downloadUrl) {
                @Override
                public Object parseNetworkResponse(NetworkResponse response) {
                    return null;
                }
            };
            request.setCacheStragegy(CacheStrategy.FORCE_NETWORK);
            if (null != appDownload.getProtocols() && !appDownload.getProtocols().isEmpty()) {
                request.setProtocols(appDownload.getProtocols());
            }
            NetworkResponse response = null;
            try {
                response = requestEngine.execute(request);
            } catch (BaseDALException e) {
                throw new DownloadException(401, "fullDownload fail:" + Arrays.toString(e.getStackTrace()) + ",url=" + appDownload.getDownloadUrl());
            }
            if (null == response) {
                throw new DownloadException(411, "fullDownload fail:null of net response,url=" + appDownload.getDownloadUrl());
            }
            if (200 != response.getCode()) {
                throw new DownloadException(412, "fullDownload fail:invalid response code:" + response.getCode() + ",url=" + appDownload.getDownloadUrl());
            }

            // When the request carries no positive size, the Content-Length header is tried in two
            // spellings. An unparsable value is ignored, and totalSize then stays non-positive in
            // progress reports.
            if (totalSize <= 0 && null != response.headers) {
                Map<String, String> header = response.headers();
                String contentLength = header.get("Content-Length");
                if (TextUtils.isEmpty(contentLength)) {
                    contentLength = header.get("content-length");
                }
                if (!TextUtils.isEmpty(contentLength)) {
                    try {
                        totalSize = Long.parseLong(contentLength);
                    } catch (Exception e) {
                    }
                }
            }
            in = response.getInputStrem();
            File parentFile = tmpFile.getParentFile();
            parentFile.mkdirs();
            tmpFile.createNewFile();
            out = new FileOutputStream(tmpFile);
            byte[] bytes = new byte[6 * 8 * 1024];
            int offset = 0;
            int count;
            MessageDigest md5Digest = null;
            md5Digest = MessageDigest.getInstance("MD5");
            // The read length is capped so that no read crosses byte headerDiff. With offset 5000
            // and headerDiff 8192, at most 3192 bytes are read, so offset lands exactly on 8192
            // and the hash covers exactly that prefix. Past it, headerDiff minus offset is not
            // positive, and each read uses the whole 49152-byte buffer.
            while ((count = in.read(bytes, 0, headerDiff - offset > 0 ? Math.min(headerDiff - offset, 6 * 8 * 1024) : 6 * 8 * 1024)) != -1) {
                offset += count;
                listener.onDownloadProcess(appDownload, offset, totalSize);
                // 统计文件头md5
                md5Digest.update(bytes, 0, count);
                out.write(bytes, 0, count);
                // digest() finishes and resets the MD5, so only the prefix hash is compared. A
                // body shorter than 8192 bytes never reaches this comparison.
                if (offset == headerDiff) {
                    String headMd5Digest = HashUtil.toHex(md5Digest.digest());
                    if (!headerMd5.equals(headMd5Digest)) {
                        throw new DownloadException(502, "header md5 match fail:" + headMd5Digest);
                    }
                }
            }
            out.flush();
        } catch (NoSuchAlgorithmException e) {
            throw new DownloadException(501, e.getMessage());
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before its parent IOException so that an unopenable
            // temp file gets code 302. shouldRedirect treats 302 as a reason to keep the same URL.
            throw new DownloadException(302, "fullDownload:" + e.getMessage());
        } catch (IOException e) {
            throw new DownloadException(301, e.getMessage());
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Deletes the target, copies the temp file over it and hashes the copy; it returns true or
     * throws. An empty targetMd5 skips the comparison, though the hash is still computed. Code 503
     * on a mismatch also makes shouldRetry end the attempt loops.
     */
    public static boolean copyAndVerify(File tmpFile, String targetFile, String targetMd5) throws DownloadException {

        if (!tmpFile.exists()) {
            throw new DownloadException(302, "tmp file not exist:" + tmpFile.getAbsolutePath());
        }

        File saveFile = new File(targetFile);
        FileUtil.deleteFile(saveFile);

        try {
            if (!FileUtil.copyFileToDir(tmpFile, saveFile) || !saveFile.exists()) {
                String msg = "fail to copy file to target";
                throw new DownloadException(301, msg);
            }
        } catch (IOException e) {
            throw new DownloadException(301, e.getMessage());
        }

        String generateMd5 = HashUtil.generateMD5(targetFile);
        if (!TextUtils.isEmpty(targetMd5)) {
            if (!targetMd5.equals(generateMd5)) {
                throw new DownloadException(503, "md5 match fail");
            }
        }
        return true;
    }

    /**
     * Runs one attempt. It rejects an MD5-enforced request that has no MD5, and returns early when
     * the target already has the expected MD5. Otherwise it tries to resume a usable temp file and
     * falls back to a full download. The finally block deletes the temp file whether the attempt
     * succeeded or threw.
     */
    public static void downloadFile(DownloadRequest appDownload, DownloadCallback listener) throws DownloadException {
        String savePath = appDownload.getSavePath();

        // 临时文件
        File tmpFile = getTempFile(savePath);
        try {
            // md5强校验
            if (appDownload.isEnableMd5() && TextUtils.isEmpty(appDownload.getMd5())) {
                throw new DownloadException(102, "null of md5");
            }

            // The early exit requires isEnableMd5; without it, an existing target is downloaded
            // again.
            if (FileUtil.isFileExists(savePath) &&
                    appDownload.isEnableMd5() && appDownload.getMd5().equals(HashUtil.generateMD5(savePath))) {
                return;
            }

            // 断点续传
            if (appDownload.isBulkingDownload() && tmpFile.exists() && !tmpFile.isDirectory() && (tmpFile.length()) > 0 && tmpFile.length() <= appDownload.getSize()) {
                // A temp file qualifies only if it is a non-empty regular file no longer than the
                // expected size. A failed resume is reported to the listener but not rethrown, so
                // the code continues with a full download from the same URL.
                try {
                    resumeDownload(tmpFile, appDownload, listener);
                    copyAndVerify(tmpFile, savePath, appDownload.getMd5());
                    return;
                } catch (DownloadException e) {
                    listener.onDownloadException(appDownload, e);
                    LogUtility.e(TAG, "bulkingDownload exception; " + e.getMessage() + ",url=" + appDownload.getDownloadUrl());
                }
            }
            FileUtil.deleteFile(tmpFile);
            fullDownload(tmpFile, appDownload, listener);
            copyAndVerify(tmpFile, savePath, appDownload.getMd5());
        } finally {
            FileUtil.deleteFile(tmpFile);
        }
    }

    /**
     * Sends one GET without the request's protocol list and accepts 200 or 206, returning the
     * response stream open. Engine errors become code 401 and other status codes 412; shouldRetry
     * allows another attempt on either only while on Wi-Fi.
     */
    public static InputStream getStream(DownloadRequest appDownload) throws DownloadException {
        String downloadUrl = appDownload.getDownloadUrl();
        Request request = new Request(downloadUrl);
        request.setCacheStragegy(CacheStrategy.FORCE_NETWORK);

        INetRequestEngine requestEngine = RequestManager.getNetRequestEngine();

        try {
            NetworkResponse response = requestEngine.execute(request);
            int responseCode = response.statusCode;

            if (200 != responseCode && 206 != responseCode) {
                LogUtility.e(TAG, "getStream fail:responseCode=" + responseCode + ",DownloadUrl=" + appDownload.getDownloadUrl());
                throw new DownloadException(412, "getStream fail,invalid response code:" + responseCode + ",url=" + downloadUrl);
            }
            return response.getInputStrem();
        } catch (BaseDALException e) {
            LogUtility.e(TAG, "getStream fail:DownloadUrl=" + appDownload.getDownloadUrl(), e);
            throw new DownloadException(401, "getStream fail,url=" + downloadUrl + "," + Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Decides whether the next attempt picks a new URL; null means nothing has failed yet, so the
     * first attempt also picks one. Codes 103, 300, 301, 302, 501 and 600 keep the current URL. In
     * this class they come from validateTask, resume I/O, full-download or copy I/O, missing or
     * unopenable files, an unavailable MD5 algorithm, and a 503 reply to the redirect lookup.
     */
    public static boolean shouldRedirect(DownloadException exception) {
        if (null == exception) {
            return true;
        }

        switch (exception.getCode()) {
            case 103:
            case 300:
            case 301:
            case 302:
            case 501:
            case 600:
                return false;
            default:
                return true;
        }
    }

    /**
     * Checked before every attempt, and null lets the first one run. 503 from copyAndVerify and
     * 600 from requestRedirectTask stop the loop. 400, 401, 410, 411 and 412 allow another attempt
     * only while a network is available and it is Wi-Fi. Every other code retries.
     */
    public static boolean shouldRetry(DownloadException exception) {
        if (null == exception) {
            return true;
        }

        switch (exception.getCode()) {
            case 503:
            case 600:
                return false;
            case 400:
            case 401:
            case 410:
            case 411:
            case 412:
                // 仅在wifi网络下重试
                return NetworkUtil.isNetworkAvailable(AppUtil.getAppContext()) &&
                        NetworkUtil.isWifiNetwork(AppUtil.getAppContext());
            default:
                return true;
        }
    }

    /**
     * Continues a partial temp file with a Range request starting at its current length; a
     * 1000-byte temp file with size 5000 sends bytes=1000-5000. A 206 reply is written from that
     * offset onward. A 200 reply carries the whole body, so the file is truncated and written from
     * 0. An interrupted thread ends the loop and the method returns normally with whatever was
     * written.
     */
    public static void resumeDownload(File tmpFile, DownloadRequest appDownload, DownloadCallback listener) throws DownloadException {
        long offset = tmpFile.length();
        listener.onDownloadProcess(appDownload, offset, appDownload.getSize());

        InputStream in = null;
        RandomAccessFile out = null;
        String downloadUrl = appDownload.getDownloadUrl();
        long totalSize = appDownload.getSize();

        try {
            Request request = new Request(downloadUrl);
            request.setCacheStragegy(CacheStrategy.FORCE_NETWORK);
            request.addHeader("RANGE", "bytes=" + offset + "-" + totalSize);
            if (null != appDownload.getProtocols() && !appDownload.getProtocols().isEmpty()) {
                request.setProtocols(appDownload.getProtocols());
            }

            INetRequestEngine requestEngine = RequestManager.getNetRequestEngine();
            NetworkResponse response = requestEngine.execute(request);

            int resp = response.statusCode;
            if ((resp != 200 && resp != 206)) {
                throw new DownloadException(412, "invalid response code:" + resp + ",url=" + appDownload.getDownloadUrl());
            }

            out = new RandomAccessFile(tmpFile, "rw");
            if (resp == 200) {
                // 服务器未按Range返回，整包从头写入
                offset = 0;
                out.setLength(0);
            }
            byte[] bs = new byte[2 * 1024];
            int count;
            in = response.getInputStrem();
            while ((count = in.read(bs)) != -1 && !Thread.currentThread().isInterrupted()) {
                // Seeking before each write keeps the file position equal to offset, including
                // after the reset to 0 on a 200 reply.
                out.seek(offset);
                out.write(bs, 0, count);
                offset += count;
                listener.onDownloadProcess(appDownload, offset, totalSize);
            }
        } catch (BaseDALException e) {
            throw new DownloadException(401, e.getMessage());
        } catch (FileNotFoundException e) {
            throw new DownloadException(302, "bulkingDownload:" + e.getMessage() + ",url=" + appDownload.getDownloadUrl());
        } catch (IOException e) {
            throw new DownloadException(300, e.getMessage() + ",url=" + appDownload.getDownloadUrl());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    // 请求重定向地址，解析跳转后的下载地址与md5参数
    public static DownloadRequest requestRedirectTask(DownloadRequest appDownload, int offset) throws DownloadException {
        // Calls the download URL without following redirects. The query gets times set to the
        // attempt number, type=1, and, when headers exist, the sourceCode header value; with no
        // existing query and offset 2, the URL gains ?times=2&type=1. On a 302, the location
        // becomes the new URL, and its m and hm parameters become the hashes, falling back to the
        // original ones. A 503 becomes code 600; any other reply returns the new DownloadRequest
        // built from the original, with no URL change.
        String downloadUrl = appDownload.getDownloadUrl();
        if (!TextUtils.isEmpty(downloadUrl)) {
            downloadUrl = downloadUrl.contains("?") ? downloadUrl + "&" : downloadUrl + "?";
            downloadUrl += "times=" + offset + "&type=1";
            Map<String, String> pushMaps = appDownload.getHeaders();
            if (null != pushMaps && !pushMaps.isEmpty()) {
                downloadUrl += "&sourceCode=" + pushMaps.get("sourceCode");
            }
        }

        INetRequestEngine requestEngine = RequestManager.getNetRequestEngine();
        String msg = "requestRedirectDownloadTask,downloadUrl=" + downloadUrl;

        Request redirect = new BaseRequest(0, downloadUrl) {
            @Override
            public Object parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        };
        redirect.setCacheStragegy(CacheStrategy.FORCE_NETWORK);
        // Redirects are not followed, so the 302 reply and its location header reach this code.
        redirect.setFollowRedirects(false);

        DownloadRequest redirectTask = new DownloadRequest(appDownload);
        try {
            NetworkResponse response = requestEngine.execute(redirect);
            if (302 == response.getCode()) {
                String location = response.headers.get("location");
                if (!TextUtils.isEmpty(location)) {
                    redirectTask.downloadUrl = location;
                    try {
                        redirectTask.md5 = Uri.parse(location).getQueryParameter("m");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        redirectTask.headerMd5 = Uri.parse(location).getQueryParameter("hm");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(redirectTask.md5)) {
                    redirectTask.md5 = appDownload.getMd5();
                }

                if (TextUtils.isEmpty(redirectTask.headerMd5)) {
                    redirectTask.headerMd5 = appDownload.getHeaderMd5();
                }
            } else if (503 == response.getCode()) {
                throw new DownloadException(600, "redirect url limit:" + downloadUrl);
            } else {
                LogUtility.e(TAG, "requestRedirectDownloadTask fail:response=" + response.getCode());
            }
        } catch (Throwable e) {
            LogUtility.e(TAG, "requestRedirectDownloadTask fail:downloadUrl=" + downloadUrl);
            e.printStackTrace();
            if (e instanceof DownloadException) {
                throw (DownloadException) e;
            }
        }
        return redirectTask;
    }

    public static void applyRedirectParams(
            DownloadRequest appDownload,
            DownloadRequest redirectTask,
            String redirectUrl
    ) {
        // Both callers pass the request itself as redirectTask: keep its hashes for the fallback.
        String md5 = appDownload.getMd5();
        String headerMd5 = appDownload.getHeaderMd5();
        try {
            redirectTask.md5 = Uri.parse(redirectUrl).getQueryParameter("m");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            redirectTask.headerMd5 = Uri.parse(redirectUrl).getQueryParameter("hm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the URL lacks an m or hm parameter, the saved value is put back; a URL with only
        // m=abc keeps the old header hash.
        if (TextUtils.isEmpty(redirectTask.md5)) {
            redirectTask.md5 = md5;
        }

        if (TextUtils.isEmpty(redirectTask.headerMd5)) {
            redirectTask.headerMd5 = headerMd5;
        }
    }

    /**
     * Requires a URL that starts with http in any case and a non-empty save path. The codes 101
     * and 103 thrown here come before any attempt, so the loops report failure without retrying.
     */
    public static void validateTask(DownloadRequest appDownload) throws DownloadException {
        // 验证URL有效性
        if (TextUtils.isEmpty(appDownload.getDownloadUrl()) || !appDownload.getDownloadUrl().toLowerCase().startsWith("http")) {
            throw new DownloadException(101, "invalid download url:" + appDownload.getDownloadUrl());
        }
        // 验证保存路径
        if (TextUtils.isEmpty(appDownload.getSavePath())) {
            throw new DownloadException(103, "null of save file path");
        }
    }


    /**
     * Used when callers pass a null listener, so every callback can be invoked without null
     * checks. Each method builds a message string and does nothing else. The private constructor
     * limits creation to code inside DownloadScheduler.
     */
    public static class NoOpDownloadListener implements DownloadCallback {
        private NoOpDownloadListener() {
        }

        @Override
        public void onDownloadEnd(DownloadRequest appDownload) {
            String msg = "onDownloadEnd:" + appDownload;
        }

        @Override
        public void onDownloadSuccess(DownloadRequest appDownload) {
            String msg = "onDownloadSuccess:" + appDownload;
        }

        @Override
        public void onDownloadProcess(DownloadRequest appDownload, long downloadSize, long totalSize) {
            String msg = "onDownloadProcess:" + downloadSize + "," + totalSize + "," + appDownload;
        }

        @Override
        public void onDownloadRetry(DownloadRequest appDownload, int offset, boolean isRedirect) {
            String msg = "onDownloadRetry:" + offset + "," + isRedirect + "," + appDownload;
        }

        @Override
        public void onDownloadStart(DownloadRequest appDownload) {
            String msg = "onDownloadStart:" + appDownload;
        }

        @Override
        public void onDownloadException(DownloadRequest appDownload, DownloadException exception) {
            String msg = "onDownloadException:" + appDownload;
        }

        @Override
        public void onDownloadFail(DownloadRequest appDownload) {
            String msg = "onDownloadFail:" + appDownload;
        }
    }
}
