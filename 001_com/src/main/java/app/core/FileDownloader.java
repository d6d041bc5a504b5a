package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one split file of an upgrade into its target file, going on from the bytes a broken
 * try left there, and checks its md5 at the end.
 */
public class FileDownloader {

    /** Chosen here: the server answers with no file (no URL, or a status other than 200/206). */
    public static final int FAIL_NO_FILE = 20003;
    /** Chosen here: the transfer breaks off. */
    public static final int FAIL_IO = 20004;
    /** The downloaded file's md5 is not the expected one (SplitDownloader deletes it). */
    public static final int FAIL_MD5 = 20013;

    /** Hears one split file's download. */
    public interface DownloadCallback {
        void onDownloadSuccess(File apk);

        void onProgress(int progress, long downloaded);

        void onFailed(int reason);

        void onCanceled();

        void onPaused();
    }

    public void download(String packageName, String url, File targetFile, String md5, long size,
            DownloadCallback callback) {
        if (url == null) {
            callback.onFailed(FAIL_NO_FILE);
            return;
        }
        long downloaded = targetFile.exists() ? targetFile.length() : 0;
        if (size <= 0 || downloaded < size) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (downloaded > 0) {
                    connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    downloaded = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    callback.onFailed(FAIL_NO_FILE);
                    return;
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(targetFile, downloaded > 0)) {
                    byte[] buffer = new byte[8192];
                    int lastProgress = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (Thread.currentThread().isInterrupted()) {
                            callback.onCanceled();
                            return;
                        }
                        out.write(buffer, 0, read);
                        downloaded += read;
                        int progress = size > 0 ? (int) (downloaded * 100 / size) : 0;
                        if (size <= 0 || progress > lastProgress) {
                            lastProgress = progress;
                            callback.onProgress(progress, downloaded);
                        }
                    }
                }
            } catch (IOException e) {
                UpgradeLog.d(SplitDownloader.TAG, "download " + targetFile.getName() + " failed: " + e);
                callback.onFailed(FAIL_IO);
                return;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        if (md5 != null && !md5.equalsIgnoreCase(ContextHelper.getFileMd5(targetFile))) {
            callback.onFailed(FAIL_MD5);
            return;
        }
        callback.onDownloadSuccess(targetFile);
    }
}
