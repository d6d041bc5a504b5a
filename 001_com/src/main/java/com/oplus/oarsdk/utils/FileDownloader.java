/*
 * Makes sure a config zip in the plugin path's temp folder is present and matches the remote size,
 * then unpacks it into the same folder. The local length is compared with a HEAD Content-Length
 * for Constants.configZipUrl. A mismatch or missing file is fetched again by downloadFile, which
 * reports errors only by leaving no file. When the existing zip already matches, the method
 * returns without unzipping again. If no file exists after the download attempt, an IOException is
 * thrown, which ApkDownloader turns into a failure callback.
 */
package com.oplus.oarsdk.utils;

import android.content.Context;
import android.util.Log;

import com.oplus.oarsdk.Constants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    private static final String TAG = "FileDownloader";

    public static void checkAndDownloadZip(Context context) throws IOException {
        // folderUrl and fileUrl hold the same local directory: the zip is stored there and
        // extracted there.
        String folderUrl = Utils.getPluginPath(context) + "/temp/";
        String fileUrl = Utils.getPluginPath(context) + "/temp/";
        String	downloadUrl	=	Constants.configZipUrl;
        // 确保路径是正确的
        File externalStorageDir = new File(folderUrl);
        Log.e("zlz-file","externalStorageDir : " + externalStorageDir.getPath());
        File file = new File(externalStorageDir,"vins-zlz.zip");
        String filePath = file.getAbsolutePath();
        File zipFile = new File(filePath);
        if (zipFile.exists()) {
            Log.d(TAG, "zip file exists: " + zipFile.getAbsolutePath());
            // 检查文件完整性
            long localFileSize = zipFile.length();
            long remoteFileSize = getRemoteFileSize(downloadUrl);

            // A failed HEAD request gives -1, which never equals a file length, so the zip is
            // downloaded again.
            if (localFileSize == remoteFileSize) {
                Log.d(TAG, "zip file is complete.");
                return;
            }else {
                Log.d(TAG, "zip file is incomplete. Downloading again...");
                downloadFile(downloadUrl, filePath);
            }
        } else {
            Log.d(TAG, "zip file not found. Starting download...");
            // 如果文件不存在或不完整，则下载
            downloadFile(downloadUrl, filePath);
        }
        // downloadFile catches its own errors, so whether the file exists is the only failure
        // signal checked here.
        if (!zipFile.exists()) {
            throw new IOException("zip file download failed: " + filePath);
        }
        Log.d(TAG,"download...finish");
        // 解压缩下载的文件到指定的文件夹
        ZipUtils.unzip(filePath,fileUrl);
        Log.d(TAG,"unzip...finish");

    }


    /**
     * GET with no timeouts set. A non-200 code raises an IOException that is caught internally.
     * The body is streamed through a BufferedInputStream in 4 KB chunks, overwriting filePath.
     * Errors are printed, not rethrown. If output was already opened, the partial file is deleted.
     * The finally block closes both streams whichever path was taken.
     */
    public static void downloadFile(String urlString, String filePath) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            // 检查HTTP响应码
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP error code: " + connection.getResponseCode());
            }

            inputStream = new BufferedInputStream(connection.getInputStream());

            // 指定文件输出路径
            File file = new File(filePath);

            outputStream = new FileOutputStream(file);

            byte[] data = new byte[4096];
            int count;
            while ((count = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, count);
                Log.d(TAG,"downloading");
            }

            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            if (outputStream != null) {
                new File(filePath).delete();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns Content-Length from a HEAD request, or -1 when the length is unknown or the request
     * fails.
     */
    private static long getRemoteFileSize(String urlString) {
        long fileSize = -1;
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.connect();
            fileSize = connection.getContentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileSize;
    }
}
