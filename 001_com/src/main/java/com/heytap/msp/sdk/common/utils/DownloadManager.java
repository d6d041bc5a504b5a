/*
 * Downloads a file over HTTP into a directory and can resume it: the partial file is named after
 * the expected MD5, and its current length is requested as a Range start. One shared instance
 * holds the OkHttp client and a map from URL to in-flight Call, which cancel and cancelAll use to
 * stop transfers. download checks its inputs and enqueues the request. The asynchronous callback
 * then checks free storage, appends the body at the saved offset, reports progress, verifies the
 * MD5 and can rename the file to fName. Results reach the caller only through OnDownloadListener.
 */
package com.heytap.msp.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.sdk.R;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: DownloadManager.
 *
 *
 */
public class DownloadManager {
    /**
     * DOWNLOAD_CANCEL error.
     */
    public static final int DOWNLOAD_CANCEL = 2;
    /**
     * DOWNLOAD_FAIL error.
     */
    public static final int DOWNLOAD_FAIL = 3;
    /**
     * DOWNLOAD_URL_NULL error.
     */
    public static final int DOWNLOAD_URL_NULL = 4;
    /**
     * DOWNLOAD_URL_NO_SEGMENT error.
     */
    public static final int DOWNLOAD_URL_NO_SEGMENT = 5;
    /**
     * MEMORY_OUT error.
     */
    public static final int MEMORY_OUT = 1;
    private static final String TAG = "DownloadManager";
    private static DownloadManager downloadUtil;
    private final OkHttpClient okHttpClient;
    /**
     * Keyed by URL, so a second download of the same URL replaces the earlier entry. Entries are
     * removed on cancel, MD5 mismatch or success, but not when a transfer fails.
     */
    private ConcurrentHashMap<String, Call> downCalls;

    private DownloadManager() {
        downCalls = new ConcurrentHashMap<>();
        okHttpClient = OkHttpUtil.get();
    }

    /**
     * get DownloadManager.
     *
     * @return DownloadManager
     */
    public static synchronized DownloadManager get() {
        // Lazy creation under the class lock, so concurrent first calls share one instance.
        if (downloadUtil == null) {
            downloadUtil = new DownloadManager();
        }
        return downloadUtil;
    }

    /**
     * mkdirs returns false both when the directory already exists and when it cannot be made. In
     * that case createNewFile runs, which does nothing if the path exists. The absolute path is
     * returned either way.
     */
    private String isExistDir(String saveDir) throws IOException {
        File downloadFile = new File(saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * Streams the file in 8 KB chunks and renders the digest as lowercase hex, two digits per byte
     * (0x0a becomes "0a"). Locale.ROOT keeps the digits ASCII.
     */
    private static String fileMd5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }

    /**
     * cancel url.
     *
     * @param url String
     */
    public void cancel(String url) {
        Call call = downCalls.get(url);
        if (call != null) {
            call.cancel();
        }
        // Runs even when no call was stored, so unknown URLs are harmless.
        downCalls.remove(url);
    }

    /**
     * cancelAll request.
     */
    public void cancelAll() {
        // The dispatcher cancels every queued and running call on this client, not only the ones
        // tracked in downCalls.
        okHttpClient.dispatcher().cancelAll();
        downCalls.clear();
    }

    /**
     * start download.
     *
     * @param context    Context
     * @param url        String
     * @param saveDir    String
     * @param md5        String
     * @param fName      String
     * @param downloadListener downloadListener
     */
    public void download(final Context context, final String url, final String saveDir,
                         final String md5, final String fName,
                         final OnDownloadListener downloadListener) {
        // Checked before saveDir. The listener must be non-null, because it is called here without
        // a check.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            downloadListener.onDownloadFailed(DOWNLOAD_URL_NULL, "url or md5 is empty.");
            return;
        }
        if (TextUtils.isEmpty(saveDir)) {
            downloadListener.onDownloadFailed(DOWNLOAD_FAIL, "saveDir is null.");
            return;
        }
        final OnDownloadListener listener = downloadListener;

        // The existing length of this md5-named file becomes the resume offset: 4096 bytes already
        // on disk yields "bytes=4096-".
        final File tmpFile = new File(saveDir, md5);
        long fileSize = 0;
        if (tmpFile.exists()) {
            //must use File.length() to get file length.
            fileSize = tmpFile.length();
        }

        final long tmpFileSize = fileSize;

        String rangeStr = String.format(Locale.ROOT, "bytes=%d-", fileSize);
        Request request = new Request.Builder().url(url).addHeader("range", rangeStr).build();
        final Call call = okHttpClient.newCall(request);
        //call tag
        downCalls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                long total = 0;
                long fileSavePathSpaceSize = 0;
                String absoluteDirPath = null;
                File file = null;
                byte[] buf = new byte[2048];
                int len = 0;
                try {
                    // For a ranged response this is the length of the remaining part only, and it
                    // is -1 when unknown. The storage check compares against this remainder and is
                    // skipped when context is null.
                    total = response.body().contentLength();
                    if (StorageUtil.getAvailableSize() <= total && null != context) {
                        listener.onDownloadFailed(MEMORY_OUT,
                                context.getResources().getString(R.string.tx_mobile_out_memory));
                        response.close();
                        return;
                    }
                    absoluteDirPath = isExistDir(saveDir);
                    file = new File(absoluteDirPath, md5);
                } catch (Exception e) {
                    // Exceptions here are only logged. If they leave file null, the
                    // RandomAccessFile constructor below throws and the outer catch reports
                    // DOWNLOAD_FAIL.
                    MspLog.c(TAG, e.getMessage());
                }

                try (InputStream is = response.body().byteStream();
                     RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                    // Seeking to the old length makes new bytes follow the bytes already saved
                    // instead of overwriting them.
                    raf.seek(tmpFileSize);
                    long sum = tmpFileSize;
                    while ((len = is.read(buf)) != -1) {
                        raf.write(buf, 0, len);
                        sum += len;
                        // Progress counts the resumed prefix. With 4096 bytes saved and total
                        // 12288, the whole file is 16384 bytes; after one 2048-byte read, sum is
                        // 6144, and 6144/16384*100 = 37.5, which truncates to 37.
                        int progress = (int) (sum * 1.0f / (tmpFileSize + total) * 100);
                        listener.onDownloading(progress);
                    }
                    // The whole file is hashed, resumed prefix included, and the match ignores
                    // case. On a mismatch the file is deleted, so the next attempt starts from
                    // offset 0.
                    if (!md5.equalsIgnoreCase(fileMd5(file))) {
                        file.delete();
                        downCalls.remove(url);
                        listener.onDownloadFailed(DOWNLOAD_FAIL, "md5 mismatch.");
                        return;
                    }
                    //down successful.
                    downCalls.remove(url);

                    // Without fName the file keeps its md5 name in the directory. With fName, any
                    // existing file of that name is deleted first so the rename can take its
                    // place.
                    if (!TextUtils.isEmpty(fName)) {
                        File dst = new File(absoluteDirPath, fName);
                        if (dst.exists()) {
                            dst.delete();
                        }
                        file.renameTo(dst);
                    }
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    MspLog.c(TAG, e.getMessage());
                    // cancel or cancelAll marks the call canceled and makes the read throw, so the
                    // failure is reported as DOWNLOAD_CANCEL rather than DOWNLOAD_FAIL.
                    if (call.isCanceled()) {
                        listener.onDownloadFailed(DOWNLOAD_CANCEL, e.getMessage());
                    } else {
                        listener.onDownloadFailed(DOWNLOAD_FAIL, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                MspLog.c(TAG, e.getMessage());
                // Same mapping as above for failures before a response arrives, such as a connect
                // error or a cancel while still queued.
                if (call.isCanceled()) {
                    listener.onDownloadFailed(DOWNLOAD_CANCEL, e.getMessage());
                } else {
                    listener.onDownloadFailed(DOWNLOAD_FAIL, e.getMessage());
                }
            }
        });
    }

    /**
     * check url is in downloading queue.
     *
     * @param url String
     * @return boolean
     */
    public boolean isUrlInCallQueue(String url) {
        // Delegates to OkHttpUtil and does not consult downCalls.
        return OkHttpUtil.isUrlInCallQueue(url);
    }

    /**
     * OnDownloadListener.
     *
     */
    public interface OnDownloadListener {
        /**
         * onDownloadSuccess.
         */
        void onDownloadSuccess();

        /**
         * onDownloading.
         *
         * @param progress int
         */
        void onDownloading(int progress);

        /**
         * onDownloadFailed.
         *
         * @param code    int
         * @param message String
         */
        void onDownloadFailed(int code, String message);
    }
}
