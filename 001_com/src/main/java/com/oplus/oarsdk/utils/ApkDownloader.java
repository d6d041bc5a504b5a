/*
 * Downloads a plugin APK on a background thread after first making sure a config zip is fetched
 * and unpacked, then reports the outcome through one static DownloadCallback. checkAndDownloadApk
 * stores its arguments in static fields and returns at once if a run is already flagged; otherwise
 * it starts a worker thread. The worker compares the local APK's length with the size from an HTTP
 * HEAD request and fetches the file again through downloadApkFromOcs when it is missing or the
 * sizes differ. downloadApkFromOcs clears the old dex and native-library directories, then
 * saveApkToFile streams the body to disk. A connectivity receiver can raise shouldStopDownload,
 * which the resumable overload checks between chunks.
 */
package com.oplus.oarsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.oplus.oarsdk.toast.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {

    private static final String TAG = "ApkDownloader";
    /**
     * Busy guard for the three-argument path: set before the worker starts and cleared on each of
     * its success, failure and timeout exits.
     */
    private static volatile boolean sIsDownloading = false;
    /**
     * Sent as the callback's second argument on the three-argument path: true when the run began
     * with no APK on disk, false when a stale one is being replaced.
     */
    private static boolean mRestart = false;
    /**
     * Cleared on every new start and by release. NetworkChangeReceiver sets it, and only the
     * four-argument downloadApkFromOcs reads it, between chunks.
     */
    private static volatile boolean shouldStopDownload = false; // 控制下载中断状态
    /**
     * One callback shared by all calls and replaced on every call, so the latest caller receives
     * the result. Every use is null-checked, so after release results are dropped.
     */
    private static DownloadCallback sCallback;
    /**
     * Context from the latest call. The worker reads this field, not the parameter, when it calls
     * FileDownloader.
     */
    private static Context mContext;

    /**
     * The static fields are overwritten before the busy check. A call made during an active
     * download therefore starts nothing, but it redirects the pending result to the new callback.
     * Each callback runs on the worker thread, not the caller's thread.
     */
    public static void checkAndDownloadApk(Context context, String downloadDirPath , String fileName, String apkUrl, DownloadCallback callback) {
        sCallback = callback;
        mContext = context;
        mDownloadUrl = apkUrl;
        mLocalPath = downloadDirPath;
        mApkName = fileName;
        if(sIsDownloading){
            return;
        }
        mRestart = false;
        sIsDownloading = true;
        shouldStopDownload = false;
        downloadThread = new Thread(()-> {
                // 检查下载目录是否存在，不存在则创建
                File downloadDir = new File(downloadDirPath, "/temp");
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                // Download the zip file
                try {
                    // The config zip must be in place before the APK step. An IOException here,
                    // including one for a zip that could not be downloaded, ends the run with a
                    // failure callback and leaves the APK alone.
                    FileDownloader.checkAndDownloadZip(mContext);
                } catch (IOException e) {
                    e.printStackTrace();
                    sIsDownloading = false;
                    if(sCallback !=null){
                        sCallback.onDownloadComplete(false,mRestart);
                    }
                    return;
                }

                // 检查 APK 文件是否存在
                File apkFile = new File(downloadDirPath + "/temp/", fileName);
                String fileurl = apkUrl;
                // Existing file: its length decides the path. For example, local 1048576 and
                // remote 1048576 gives callback(true, false) with no download. A remote size of
                // -1, from a failed HEAD request, never matches a real length, so the file is
                // fetched again.
                if (apkFile.exists()) {
                    Log.d(TAG, "APK file exists: " + apkFile.getAbsolutePath());
                    // 如果文件存在，检查其完整性
                    long localFileSize = apkFile.length();
                    long downloadedSize = apkFile.exists() ? apkFile.length() : 0; // 如果文件存在，则获取已下载的大小
                    Log.d(TAG, "localFileSize is :" + localFileSize + "downloadedSize is :" + downloadedSize);
                    long remoteFileSize = getRemoteFileSize(fileurl);

                    Log.d(TAG, "localFileSize is :" + localFileSize + "remoteFileSize is :" + remoteFileSize);
                    if (localFileSize == remoteFileSize) {
                        Log.d(TAG, "APK file is complete.");
                        sIsDownloading = false;
                        if(sCallback !=null){
                            sCallback.onDownloadComplete(apkFile.exists(),false);
                        }
                    } else {
                        Log.d(TAG, "APK file is incomplete. Downloading again... sCallback = " + sCallback);
                        // The stale file is rewritten from byte 0, not resumed, and a failure
                        // reports restart=false.
                        mRestart = false;
                        downloadApkFromOcs(context, fileurl, downloadDirPath + "/temp/" + fileName);  // 重新下载
                    }
                } else {
                    Log.d(TAG, "APK file not found. Starting download... sCallback = " + sCallback);
                    // No prior APK, so this run counts as a restart for the callback.
                    mRestart = true;
                    downloadApkFromOcs(context, fileurl, downloadDirPath + "/temp/" + fileName);  // 下载新的 APK 文件
                }
        });
        downloadThread.start();
    }


    /**
     * Deletes every file in the directory whose name ends in .apk, ignoring case. listFiles
     * returns null for a missing directory, and then nothing happens.
     */
    private static void cleanUpApkFiles(String downloadDirPath) {
        File downloadDir = new File(downloadDirPath);
        File[] files = downloadDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".apk"));

        if (files != null) {
            for (File file : files) {
                if (file.delete()) {
                    Log.d(TAG, "Deleted: " + file.getAbsolutePath());
                } else {
                    Log.d(TAG, "Failed to delete: " + file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Same as cleanUpApkFiles, but for names ending in .so.
     */
    private static void cleanUpSoFiles(String downloadDirPath) {
        File downloadDir = new File(downloadDirPath);
        File[] files = downloadDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".so"));

        if (files != null) {
            for (File file : files) {
                if (file.delete()) {
                    Log.d(TAG, "Deleted: " + file.getAbsolutePath());
                } else {
                    Log.d(TAG, "Failed to delete: " + file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Full GET with 60 s connect and read timeouts. A 200 response hands the stream to
     * saveApkToFile, which reports success. Any other code, including 206, or an IOException
     * clears the busy flag and reports failure with mRestart.
     */
    public static void downloadApkFromOcs(Context context, String fileUrl, String filePath) {
        try {
            // 创建一个URL对象，根据提供的文件路径
            URL url = new URL(fileUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // 设置请求方法为GET
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);

            // 执行连接
            connection.connect();

            // 检查响应码
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 创建一个输入流以读取响应体内容
                InputStream inputStream = connection.getInputStream();

                // 下载前删除掉旧插件
                File file = context.getDir("dex", Context.MODE_PRIVATE);
                deleteRecursively(file);
                file = new File(context.getCacheDir(), "lib");
                deleteRecursively(file);

                // 保存文件
                saveApkToFile(context, inputStream, filePath);

                Log.d(TAG, "APK downloaded successfully to: " + filePath);
            } else {
                Log.d(TAG, "Failed to download APK. Response code: " + responseCode);
                sIsDownloading = false;
                if(sCallback!= null){
                    sCallback.onDownloadComplete(false,mRestart);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            sIsDownloading = false;
            if(sCallback!= null){
                sCallback.onDownloadComplete(false,mRestart);
            }
        }
    }

    /**
     * Depth-first: children are deleted before their parent, because File.delete fails on a
     * non-empty directory. For a plain file or a missing path, listFiles returns null and only the
     * delete is tried.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * HEAD request that returns the reported Content-Length. getContentLength yields -1 when the
     * length is absent or above Integer.MAX_VALUE, and the catch also leaves -1.
     */
    private static long getRemoteFileSize(String fileUrl) {
        long fileSize = -1;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.connect();
            fileSize = connection.getContentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileSize;
    }


    /**
     * Reacts to connectivity broadcasts. When the active network is connected, a download is
     * flagged and its thread is alive, it only raises the stop flag; it does not restart or join
     * the thread. onReceive uses the broadcast's context, not the one stored by the constructor.
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {
        private final Context mContext;

        public NetworkChangeReceiver(Context context) {
            this.mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkAvailable(context)) {
                if (sIsDownloading) {
                    Log.d(TAG, "Network restored. Attempting to resume download...");

                    if (downloadThread != null && downloadThread.isAlive()) {
                        Log.d(TAG, "Current download is still running, stopping it...");
                        shouldStopDownload = true; // 发出中断信号，尝试停止下载
                    }
                }
            }
        }
    }


    /**
     * True only when an active network exists and reports itself connected.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Each call registers a new receiver instance for CONNECTIVITY_ACTION and overwrites mNcr with
     * it.
     */
    private static void registerNetworkReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNcr = new NetworkChangeReceiver(context);
        context.registerReceiver(mNcr, filter);
    }



    private static NetworkChangeReceiver mNcr ;
    /**
     * Last apkUrl passed in; the resumable overload logs its remote size.
     */
    private static String mDownloadUrl;
    private static String mLocalPath;
    private static String mApkName;
    /**
     * Latest worker thread; the receiver checks isAlive on it.
     */
    private static Thread downloadThread;

    /**
     * Streams the body in 4 KB chunks to filePath, creating parent directories. The 60 s limit
     * counts from the start of this method and is checked after each write, so a slow but steady
     * stream is cut off, leaving a partial file. That file fails the next size check and is
     * downloaded again.
     */
    private static void saveApkToFile(Context context, InputStream inputStream, String filePath) {
        FileOutputStream fileOutputStream = null;
        long startTime = System.currentTimeMillis(); // 记录开始时间

        try {
            File file = new File(filePath);

            // 确保目录存在
            File parentDir = file.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();  // 创建所有必要的目录
            }

            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                Log.d(TAG,"apk downloading");
                fileOutputStream.write(buffer, 0, bytesRead);

                // 检查是否超时
                if (System.currentTimeMillis() - startTime > 60000) {  // 1分钟超时
                    Log.d(TAG, "Download timed out.");
                    fileOutputStream.close();
                    inputStream.close();
                    sIsDownloading = false;
                    if(sCallback!= null){
                        // The timeout toast is shown only when a callback is registered, and it
                        // goes through Toaster for 15000 ms.
                        showToast(context,"下载超时，请退出后重新进入",15000);
                        sCallback.onDownloadComplete(false,mRestart);
                    }

                    return;  // 中止下载
                }
            }

            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();
            Log.d(TAG, "saveApkToFile finished sCallback="+sCallback);
            // The callback runs before sIsDownloading is cleared. Calling checkAndDownloadApk from
            // inside it therefore returns without starting a download.
            if(sCallback!= null){
                sCallback.onDownloadComplete(file.exists(),mRestart);
            }
            sIsDownloading = false;

        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                inputStream.close();
            } catch (IOException ignored) {
            }
            // Removing the partial file means the next run finds no APK and reports restart=true.
            new File(filePath).delete();
            sIsDownloading = false;
            if(sCallback!= null){
                sCallback.onDownloadComplete(false,mRestart);
            }
        }
    }

    /**
     * The context argument is not used; the message and duration go straight to Toaster.show.
     */
    private static void showToast(Context context, String msg, int duration) {
        Toaster.show(msg,duration);
    }

    /**
     * 下载APK文件，支持断点续传
     *
     * @param context      上下文
     * @param fileUrl      文件的URL
     * @param filePath     保存文件的本地路径
     * @param downloadedSize 已经下载的大小
     */
    private static void downloadApkFromOcs(Context context, String fileUrl, String filePath, long downloadedSize) {
        // Sends "Range: bytes=<downloadedSize>-", for example bytes=500000- for 500000 bytes
        // already on disk, and writes from that offset. Unlike the three-argument path, it never
        // changes sIsDownloading. Failures report (false, false).
        long startTime = System.currentTimeMillis();
        try {
            // 创建一个URL对象，根据提供的文件路径
            URL url = new URL(fileUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // 设置请求方法为GET
            connection.setRequestMethod("GET");

            // 设置Range头部，支持断点续传
            connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");

            // 执行连接
            connection.connect();

            // 检查响应码，可能是206（部分内容）或200（完整内容）
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK) {
                // 创建一个输入流以读取响应体内容
                InputStream inputStream = connection.getInputStream();

                // 打开文件，使用 "rw" 模式支持断点续传
                RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "rw");
                // "rw" opens the file without truncating it, so bytes before downloadedSize are
                // kept.
                randomAccessFile.seek(downloadedSize); // 从已下载的位置开始写入

                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    // 检查是否已停止下载
                    if (shouldStopDownload) {
                        Log.d(TAG, "Download interrupted.");
                        randomAccessFile.close();
                        inputStream.close();
                        return; // 停止下载
                    }
                    randomAccessFile.write(buffer, 0, bytesRead);

                    // 检查是否超时
                    if (System.currentTimeMillis() - startTime > 60000) {  // 1分钟超时
                        Log.d(TAG, "Download timed out.");
                        randomAccessFile.close();
                        inputStream.close();
                        if(sCallback!= null){
                            sCallback.onDownloadComplete(false,false);
                        }

                        return;  // 中止下载
                    }
                }

                randomAccessFile.close();
                inputStream.close();

                // The logged remote size costs an extra HEAD request against mDownloadUrl, not
                // fileUrl.
                Log.d(TAG, "APK downloaded should be examined. " + filePath+" downloadedSize = "+ downloadedSize + " remoteFileSize = "+getRemoteFileSize(mDownloadUrl));
                if(sCallback!= null){
                    // restart is true exactly when the download began at byte 0.
                    sCallback.onDownloadComplete(true,downloadedSize==0);
                }

            } else {
                Log.d(TAG, "Failed to download APK. Response code: " + responseCode);
                if(sCallback!= null){
                    sCallback.onDownloadComplete(false,false);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(sCallback!= null){
                sCallback.onDownloadComplete(false,false);
            }
        }
    }

    /**
     * Drops the callback and clears both flags. A worker that is still running keeps writing, but
     * its result has nowhere to go.
     */
    public static void release(){
        sCallback =null;
        sIsDownloading = false;
        shouldStopDownload = false;
    }

    /**
     * isSuccess is the outcome; restart tells whether the run began without an APK on disk.
     */
    public interface DownloadCallback { // 下载结果回调接口
        void onDownloadComplete(boolean isSuccess,boolean restart);
    }

}
