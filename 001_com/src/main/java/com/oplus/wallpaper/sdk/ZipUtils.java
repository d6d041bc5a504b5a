/*
 * Finds a file either inside a zip archive or under a plain directory and hands an open stream for
 * it to a listener. calculateFileCount counts the matching files in a folder.
 * getZipFileInputStream uses that count to turn any index into a valid one, then opens
 * "video/<index><suffix>". getZipFileStream opens a file by its exact relative name. isZip chooses
 * between the archive path and the directory path by the path's ending alone.
 */
package com.oplus.wallpaper.sdk;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    private static final String FILE_SUFFIX_ZIP = ".zip";
    private static final String TAG = "ZipUtils";

    /**
     * Receives the result of a lookup. zipFile is null when the data came from a plain directory.
     * After a successful callback neither the stream nor the ZipFile is closed here, so the
     * receiver must close both.
     */
    public interface OnGetZipWebpDataListener {
        void onGetWebpDataSuccess(ZipFile zipFile, InputStream inputStream);
    }

    /**
     * Returns 0 when the directory folder is missing or unreadable. On an IOException it returns
     * however many files were counted before the failure.
     */
    public static int calculateFileCount(String dirOrZip, String folderName, String fileSuffix) {
        int fileCount = 0;
        try {
            if (isZip(dirOrZip)) {
                ZipInputStream zin = new ZipInputStream(new FileInputStream(dirOrZip));
                try {
                    while (true) {
                        ZipEntry entry = zin.getNextEntry();
                        if (entry == null) {
                            break;
                        }
                        LogUtils.debugD(TAG, "calculateFileCount: " + entry.getName());
                        // Archive entries only need the folder prefix, so files in deeper
                        // subfolders also count; for example "video/a/1.webp" counts for
                        // folderName "video". The directory branch counts only files directly
                        // inside the folder.
                        if (!entry.isDirectory() && entry.getName().startsWith(folderName + "/") && entry.getName().endsWith(fileSuffix)) {
                            fileCount++;
                        }
                        zin.closeEntry();
                    }
                } finally {
                    // The stream is closed whether or not getNextEntry throws.
                    zin.close();
                }
                return fileCount;
            } else {
                String videoDirPath = dirOrZip + "/" + folderName;
                File videoDir = new File(videoDirPath);
                if (!videoDir.isDirectory()) {
                    LogUtils.debugE(TAG, "calculateFileCount: can't find videoDirPath.");
                    return 0;
                }
                File[] listFiles = videoDir.listFiles();
                // listFiles returns null on an I/O error even when the path is a directory.
                if (listFiles == null) {
                    LogUtils.debugE(TAG, "calculateFileCount: videoDirPath is empty.");
                    return 0;
                }
                for (File childFile : listFiles) {
                    LogUtils.debugD(TAG, "calculateFileCount: " + childFile.getName());
                    if (childFile.isFile() && childFile.getName().endsWith(fileSuffix)) {
                        fileCount++;
                    }
                }
                return fileCount;
            }
        } catch (IOException e) {
            LogUtils.debugE(TAG, "calculateFileCount() fail. e = " + e.getMessage());
            return fileCount;
        }
    }

    /**
     * Assumes the files in "video" are named 1 to count plus the suffix, because the index chosen
     * from the count is turned straight into a name. The listener is not called when the count is
     * 0, the file or entry is missing, or an IOException occurs.
     */
    public static void getZipFileInputStream(String dirOrZip, int targetIndex, String fileSuffix, OnGetZipWebpDataListener onGetZipWebpDataListener) {
        if (onGetZipWebpDataListener == null) {
            LogUtils.debugD(TAG, "getZipFileInputStream: listener is null.");
            return;
        }
        LogUtils.debugD(TAG, "getZipFileInputStream: zipName = " + dirOrZip + ", index = " + targetIndex + ", fileSuffix = " + fileSuffix);
        ZipFile zipFile = null;
        ZipInputStream zipInputStream = null;
        // Once the listener has been handed the ZipFile, it is responsible for closing it.
        boolean hasCallBack = false;
        try {
            int videoCount = calculateFileCount(dirOrZip, "video", fileSuffix);
            if (videoCount == 0) {
                LogUtils.debugE(TAG, "getZipFileInputStream: videoCount is 0.");
                return;
            }
            // A non-positive index picks a random file. With videoCount 5, Math.random() * 5 lies
            // in [0, 5); adding 1 and truncating gives 1 to 5.
            if (targetIndex <= 0) {
                targetIndex = (int) ((Math.random() * ((double) videoCount)) + 1.0d);
            } else if (targetIndex > videoCount) {
                // An index past the end wraps around. With videoCount 5, index 7 becomes 2, and
                // index 10 gives 0, which is mapped to 5.
                int maxCount = targetIndex % videoCount;
                targetIndex = maxCount == 0 ? videoCount : maxCount;
            }
            LogUtils.debugD(TAG, "getZipFileInputStream: videoCount = " + videoCount + ", targetIndex = " + targetIndex);
            if (!isZip(dirOrZip)) {
                String webpName = dirOrZip + "/video/" + targetIndex + fileSuffix;
                File webpFile = new File(webpName);
                if (webpFile.exists()) {
                    hasCallBack = true;
                    onGetZipWebpDataListener.onGetWebpDataSuccess(null, new FileInputStream(webpFile));
                    return;
                }
                LogUtils.debugE(TAG, "getZipFileInputStream: can't find " + webpName);
                return;
            }
            // The ZipFile supplies the entry stream that outlives this method. The ZipInputStream
            // is used only to scan entry names in archive order and is always closed in finally.
            zipFile = new ZipFile(dirOrZip);
            zipInputStream = new ZipInputStream(new FileInputStream(dirOrZip));
            ZipEntry entry;
            while (true) {
                entry = zipInputStream.getNextEntry();
                if (entry == null) {
                    // No entry matched, so the finally block closes both the ZipFile and the
                    // scanning stream.
                    return;
                }
                LogUtils.debugD(TAG, "getZipFileInputStream: entry = " + entry.getName());
                if (!entry.isDirectory() && entry.getName().equals("video/" + targetIndex + fileSuffix)) {
                    break;
                }
                zipInputStream.closeEntry();
            }
            InputStream entryStream = zipFile.getInputStream(entry);
            hasCallBack = true;
            onGetZipWebpDataListener.onGetWebpDataSuccess(zipFile, entryStream);
            // Closing the scanning stream's entry does not affect entryStream, which was opened
            // from zipFile.
            zipInputStream.closeEntry();
        } catch (IOException e7) {
            LogUtils.debugE(TAG, "getZipWebpInputStream() fail. e = " + e7.getMessage());
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
                // The ZipFile is closed only when the listener never received it, because an open
                // entry stream depends on it.
                if (!hasCallBack && zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e8) {
                LogUtils.debugE(TAG, "scanZipFile() fail. e = " + e8.getMessage());
            }
        }
    }

    /**
     * Follows the same flow as getZipFileInputStream but looks up a fixed relative name, with no
     * counting or index adjustment. For a directory, fileName is simply appended to dirOrZip after
     * a slash.
     */
    public static void getZipFileStream(String dirOrZip, String fileName, OnGetZipWebpDataListener onGetZipWebpDataListener) {
        StringBuilder sb;
        if (onGetZipWebpDataListener == null) {
            LogUtils.debugD(TAG, "getZipFileStream: listener is null.");
            return;
        }
        LogUtils.debugD(TAG, "getZipFileStream: zipName = " + dirOrZip + ", fileName = " + fileName);
        ZipFile zipFile = null;
        ZipInputStream zipInputStream = null;
        // Once the listener has been handed the ZipFile, it is responsible for closing it.
        boolean hasCallBack = false;
        try {
            if (!isZip(dirOrZip)) {
                String webpName = dirOrZip + "/" + fileName;
                File webpFile = new File(webpName);
                if (webpFile.exists()) {
                    hasCallBack = true;
                    onGetZipWebpDataListener.onGetWebpDataSuccess(null, new FileInputStream(webpFile));
                    return;
                }
                LogUtils.debugE(TAG, "getZipFileStream: can't find " + webpName);
                return;
            }
            zipFile = new ZipFile(dirOrZip);
            zipInputStream = new ZipInputStream(new FileInputStream(dirOrZip));
            ZipEntry entry;
            while (true) {
                entry = zipInputStream.getNextEntry();
                if (entry == null) {
                    return;
                }
                LogUtils.debugD(TAG, "getZipFileStream: entry = " + entry.getName());
                // The match is exact, so fileName must use the archive's own forward-slash path,
                // with no leading slash.
                if (!entry.isDirectory() && entry.getName().equals(fileName)) {
                    break;
                }
                zipInputStream.closeEntry();
            }
            InputStream entryStream = zipFile.getInputStream(entry);
            hasCallBack = true;
            onGetZipWebpDataListener.onGetWebpDataSuccess(zipFile, entryStream);
            zipInputStream.closeEntry();
        } catch (IOException e4) {
            LogUtils.debugE(TAG, "getZipFileStream() fail. e = " + e4.getMessage());
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
                if (!hasCallBack && zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e5) {
                sb = new StringBuilder();
                LogUtils.debugE(TAG, sb.append("getZipFileStream() fail. e = ").append(e5.getMessage()).toString());
            }
        }
    }

    /**
     * A null or empty path gives false. The check is case-sensitive, so a path ending in ".ZIP" is
     * treated as a directory.
     */
    private static boolean isZip(String fileName) {
        return !TextUtils.isEmpty(fileName) && fileName.endsWith(FILE_SUFFIX_ZIP);
    }
}
