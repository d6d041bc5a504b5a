/*
 * Extracts zip archives into a directory and packs files into a new zip. The main unpackZip first
 * sums the entries' uncompressed sizes through getUncompressedSize to use as the progress total.
 * It then walks the entries: it optionally strips a prefix, skips listed paths, rejects any entry
 * whose canonical destination lies outside the canonical output directory, and copies file data
 * through a 100 KB buffer. An optional OnUnzipListener is polled for interruption and gets
 * throttled progress, then an interrupt, success or failure callback once the loop ends or throws.
 * The other unpackZip overloads only supply defaults for the main one.
 */
package com.nearme.instant.minigame.game.utils;

import android.text.TextUtils;
import android.util.Log;

import com.nearme.instant.game.util.TryCloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 数据解压工具类
 */
public class ZipUtils {

    private static final String TAG = "ZipUtils";

    /**
     * isUnzipInterrupted is polled before each entry, on every buffer read while copying, and once
     * more after the loop, so it is called many times per extraction.
     */
    public interface OnUnzipListener {
        /**
         * 解压成功时的回调
         */
        void onUnzipSucceed();

        /**
         * 解压失败时的回调
         *
         * @param failCode 失败原因
         */
        void onUnzipFailed(String failCode, Throwable throwable);

        /**
         * 解压进度回调
         *
         * @param progress 解压进度
         */
        void onUnzipProgress(float progress);

        /**
         * 返回解压的状态，如果解压被人为中断返回 true，否则返回 false
         *
         * @return 解压状态
         */
        boolean isUnzipInterrupted();

        /**
         * 通知解压任务已被中断
         */
        void onUnzipInterrupt();
    }

    /**
     * 获取 Zip 包中所有文件的未压缩状态总大小，主要用于解压进度展示
     *
     * @param zipFilePath Zip 包路径
     * @return Zip 包中所有文件的未压缩总大小
     */
    private static long getUncompressedSize(String zipFilePath) {
        // Sum of ZipEntry.getSize over all entries; if opening or reading the archive fails,
        // whatever was summed so far (often 0) is returned and used as the progress denominator.
        long size = 0;
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFilePath);
            Enumeration<?> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                size += entry.getSize();
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            TryCloseUtils.tryClose(zip);
        }
        return size;
    }

    /**
     * Zip 包文件解压
     *
     * @param zipFilePath    Zip 包路径
     * @param outputDir      解压目标文件夹
     * @param removePrefix   移除路径前缀
     * @param skipPaths      跳过当前这些路径
     * @param unzipInCurPath 是否在与 Zip 包同名的目录下解压
     * @param listener       解压监听器
     * @return 是否解压成功
     */
    public static boolean unpackZip(String zipFilePath, String outputDir, String removePrefix,
                                    String[] skipPaths, boolean unzipInCurPath, OnUnzipListener listener) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        ZipFile zip = null;
        boolean succeed = false;
        boolean isInterrupt = false;
        Exception exception = null;
        String failCode = "UNKNOWN";
        if (listener != null) {
            listener.onUnzipProgress(0);
        }

        // The trailing slash matters because the per-archive folder below is appended by plain
        // string concatenation.
        outputDir = FileUtils.ensurePathEndsWithSlash(outputDir);
        // Starts the throttle clock here, so no progress callback can fire until more than 100 ms
        // of extraction have passed.
        long lastCallBackTime = System.currentTimeMillis();
        if (unzipInCurPath) {
            // 在目标目录下添加与 Zip 包名称相同的文件夹
            outputDir += FileUtils.getFileName(zipFilePath, false) + "/";
        }
        // 待解压文件总大小
        long size = getUncompressedSize(zipFilePath);
        try {
            float lastProgress = 0;
            long totalProgress = 0;
            zip = new ZipFile(zipFilePath);
            byte[] buffer = new byte[1024 * 100];
            int length;
            String outPutFilePath;
            ZipEntry entry;
            // 仅比较规范化路径，确保输出路径安全性
            String canonicalOutputDirectoryPath = new File(outputDir).getCanonicalPath();
            // The label lets the skip-path loop below jump straight to the next entry instead of
            // only leaving its own loop.
            entryLoop:
            for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements(); ) {
                // 轮询检查是否需要中断解压
                if (listener != null && listener.isUnzipInterrupted()) {
                    //外部解压已经被中断
                    Log.d(TAG, " unpackZip interrupt");
                    isInterrupt = true;
                    break;
                }
                // Closes the previous entry's stream before opening the next, so at most one entry
                // stream is open; the last one is closed in finally.
                TryCloseUtils.tryClose(inputStream);
                entry = (ZipEntry) entries.nextElement();
                inputStream = zip.getInputStream(entry);
                outPutFilePath = entry.getName();

                // 只解压包含该前缀的文件，并移除前缀
                if (!TextUtils.isEmpty(removePrefix)) {
                    // Any occurrence is removed, not only a leading one: with prefix "game/",
                    // "game/a.js" becomes "a.js", while "lib/x.js" is skipped entirely.
                    if (outPutFilePath.contains(removePrefix)) {
                        outPutFilePath = outPutFilePath.replace(removePrefix, "");
                    } else {
                        continue;
                    }
                }

                // 跳过包含指定路径的文件
                if (skipPaths != null) {
                    for (String path : skipPaths) {
                        // Plain substring match on the already stripped path, so "res" also skips
                        // "fonts/res.ttf".
                        if (outPutFilePath.contains(path)) {
                            continue entryLoop;
                        }
                    }
                }

                // 路径安全性检查
                String canonicalDestinationFilePath = new File(outputDir, outPutFilePath).getCanonicalPath();
                // Both sides get a trailing separator so that /data/out2/a is rejected for
                // /data/out, while a path equal to the directory itself still passes.
                if (!(canonicalDestinationFilePath + File.separator).startsWith(canonicalOutputDirectoryPath + File.separator)) {
                    Log.e(TAG, "ZipFile contains illegal path:" + zipFilePath);
                    //退出时关闭所有输入输出流
                    TryCloseUtils.tryClose(inputStream);
                    TryCloseUtils.tryClose(zip);
                    return false;
                }
                File destinationFilePath = new File(canonicalDestinationFilePath);
                if (!entry.isDirectory()) {
                    // 若待解压路径的上层文件夹不存在，则需要先创建，否则同样会创建失败。
                    File parentDirectory = destinationFilePath.getParentFile();
                    // Reads as null parent, or (missing and mkdirs failed); an existing parent
                    // skips mkdirs.
                    if (parentDirectory == null || !parentDirectory.exists() && !parentDirectory.mkdirs()) {
                        Log.w(TAG, "parent directory create failed:" + destinationFilePath.getAbsolutePath());
                        //退出时关闭所有输入输出流
                        TryCloseUtils.tryClose(inputStream);
                        TryCloseUtils.tryClose(zip);
                        return false;
                    }
                    // Opens in overwrite mode, so an existing file at the destination is replaced.
                    fileOutputStream = new FileOutputStream(canonicalDestinationFilePath);
                    while ((length = inputStream.read(buffer)) != -1) {
                        // 轮询检查是否需要中断解压
                        if (listener != null && listener.isUnzipInterrupted()) {
                            //外部解压已经被中断
                            isInterrupt = true;
                            Log.d(TAG, " unpackZip interrupt");
                            // Only leaves the copy loop; the outer loop then stops at its own poll
                            // before the next entry.
                            break;
                        }
                        totalProgress += length;
                        float progress;
                        // When size is 0, this is Infinity or NaN; neither is below 100, so no
                        // progress callback fires.
                        progress = ((float) totalProgress * 100) / (float) size;
                        // 降低进度回调频率，减少不必要的耗时
                        if (listener != null && progress < 100) {
                            float diff = progress - lastProgress;
                            // Requires more than one percent since the last recorded value: with
                            // size 10,240,000 and full 102,400-byte reads, read one gives 1.0 (no
                            // callback), read two gives 2.0 and reports if 100 ms have passed.
                            if (diff > 1) {
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - lastCallBackTime > 100) {
                                    listener.onUnzipProgress(progress);
                                    lastCallBackTime = currentTime;
                                }
                                // Recorded even when the time check suppressed the callback, so
                                // the next report again needs another full percent.
                                lastProgress = progress;
                            }
                        }
                        // Written after the interrupt check, so a buffer read just before an
                        // interruption is dropped.
                        fileOutputStream.write(buffer, 0, length);
                    }
                    // If read or write throws, the finally block closes it instead.
                    TryCloseUtils.tryClose(fileOutputStream);
                } else {
                    // Directory entries only create the folder; an existing one is accepted as is.
                    if (!destinationFilePath.exists()) {
                        if (!destinationFilePath.mkdirs()) {
                            Log.w(TAG, "directory create failed:" + destinationFilePath.getAbsolutePath());
                            //退出时关闭所有输入输出流
                            TryCloseUtils.tryClose(inputStream);
                            TryCloseUtils.tryClose(zip);
                            return false;
                        }
                    }
                }
            }
            // Also reached after an interrupt break; the interrupt flag decides the callback
            // below.
            succeed = true;
        } catch (Exception e) {
            exception = e;
            // Falls back to "UNKNOWN" when the exception has no message.
            failCode = e.getMessage() != null ? e.getMessage() : failCode;
            Log.e(TAG, e.toString());
        } finally {
            TryCloseUtils.tryClose(fileOutputStream);
            TryCloseUtils.tryClose(inputStream);
            TryCloseUtils.tryClose(zip);
        }
        // 解压结束后再次检查是否需要中断
        if (listener != null && listener.isUnzipInterrupted()) {
            //外部解压已经被中断
            isInterrupt = true;
        }
        if (listener != null) {
            if (isInterrupt) {
                //外部解压已经被中断，无论是否解压完成，都需要进行中断回调
                listener.onUnzipInterrupt();
            } else if (succeed) {
                // The loop suppresses values of 100 or more, so completion is reported explicitly
                // here.
                listener.onUnzipProgress(100);
                listener.onUnzipSucceed();
            } else {
                listener.onUnzipFailed(failCode, exception);
            }
        }
        return succeed;
    }

    /**
     * Zip 包文件解压
     *
     * @param zipFilePath    Zip 包路径
     * @param outputDir      解压目标文件夹
     * @param unzipInCurPath 是否在与 Zip 包同名的目录下解压
     * @param listener       解压监听器
     */
    public static boolean unpackZip(String zipFilePath, String outputDir, boolean
            unzipInCurPath, OnUnzipListener listener) {
        // No prefix filtering and no skip list.
        return unpackZip(zipFilePath, outputDir, "", null, unzipInCurPath, listener);
    }

    /**
     * Zip 包文件解压
     *
     * @param zipFilePath  Zip 包路径
     * @param outputDir    解压目标文件夹
     * @param removePrefix 移除路径前缀
     * @param skipPaths    跳过当前这些路径
     * @param listener     解压监听器
     */
    public static boolean unpackZip(String zipFilePath, String outputDir, String removePrefix, String[] skipPaths, OnUnzipListener listener) {
        // Extracts directly into outputDir, without the per-archive folder.
        return unpackZip(zipFilePath, outputDir, removePrefix, skipPaths, false, listener);
    }

    /**
     * Zip 包文件解压
     *
     * @param zipFilePath 待解压文件
     * @param desDir      解压目标路径
     * @return 解压是否成功
     */
    public static boolean unpackZip(String zipFilePath, String desDir) {
        // No listener, so only the return value reports the outcome.
        return unpackZip(zipFilePath, desDir, "", null, null);
    }

    /**
     * Packs the given files into one zip at zipFilePath. Each entry takes the name at the same
     * index of entryNames, or the file's own name when entryNames is null; comment may be null.
     *
     * @return whether all files were packed
     */
    public static boolean zipFiles(String zipFilePath, String[] filePaths, String[] entryNames, String comment) {
        // Returns before creating any file.
        if (TextUtils.isEmpty(zipFilePath) || filePaths == null) {
            return false;
        }
        ZipOutputStream zipOut = null;
        try {
            zipOut = new ZipOutputStream(new FileOutputStream(zipFilePath));
            byte[] buffer = new byte[8192];
            for (int i = 0; i < filePaths.length; i++) {
                File file = new File(filePaths[i]);
                // Falls back to the file's own name when entryNames is null or shorter than
                // filePaths.
                String name = entryNames != null && i < entryNames.length ? entryNames[i] : file.getName();
                zipOut.putNextEntry(new ZipEntry(name));
                // A missing source file throws FileNotFoundException, caught below as IOException,
                // making the result false.
                InputStream in = new FileInputStream(file);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        zipOut.write(buffer, 0, read);
                    }
                } finally {
                    TryCloseUtils.tryClose(in);
                }
                zipOut.closeEntry();
            }
            if (comment != null) {
                // Set before close, because the comment is written with the archive's central
                // directory when the stream finishes.
                zipOut.setComment(comment);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "zipFiles " + zipFilePath + " failed: " + e);
            return false;
        } finally {
            // Runs after the return value is chosen; closing finishes and writes the archive.
            TryCloseUtils.tryClose(zipOut);
        }
    }
}
