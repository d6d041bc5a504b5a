package com.heytap.log.uploader;

import com.heytap.log.consts.UploadCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a business's log files for an upload: the daily files (one per day, see FileLogWriter) whose
 * day overlaps [startTime, endTime], at most maxFile of them, newest first, into
 * zipPath/&lt;business&gt;_&lt;specificId&gt;.zip. The outcome goes to the listener with an UploadCode.
 */
public class FileZipper {

    public interface OnZipFileListener {
        void onZipError(int errorCode, String msg);

        void onZipOk(int code, File unionFile);
    }

    public static void makeUploadFiles(long startTime, long endTime, String logPath, String business, String zipPath,
                                       String specificId, int maxFile, OnZipFileListener listener) {
        File[] files = logPath == null ? null : new File(logPath).listFiles();
        if (files == null) {
            listener.onZipError(UploadCode.ZIP_DIR_ERROR, "log dir error: " + logPath);
            return;
        }
        List<File> matched = new ArrayList<>();
        for (File file : files) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(file.lastModified());
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            if (file.isFile() && file.lastModified() >= startTime && day.getTimeInMillis() <= endTime) {
                matched.add(file);
            }
        }
        if (matched.isEmpty()) {
            listener.onZipError(UploadCode.NO_MATCH_FILE, "no log file in the time window");
            return;
        }
        matched.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        File zip = new File(zipPath, business + "_" + specificId + ".zip");
        zip.getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : matched.subList(0, Math.min(matched.size(), maxFile))) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            zip.delete();
            listener.onZipError(UploadCode.ZIP_IO_ERROR, e.toString());
            return;
        }
        listener.onZipOk(UploadCode.OK, zip);
    }
}
