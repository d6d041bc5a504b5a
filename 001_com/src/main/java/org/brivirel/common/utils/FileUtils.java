package org.brivirel.common.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * File and stream helpers. The save methods write through a temporary file, so a failed save
 * leaves the old file in place.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final int BUFFER_SIZE = 8192;

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Fail to close " + closeable, e);
            }
        }
    }

    public static boolean mkdirs(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the file, or the directory with all it holds. */
    public static boolean rmRF(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean deleted = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleted &= rmRF(child);
            }
        }
        return file.delete() && deleted;
    }

    public static boolean isEmptyFolder(File dir) {
        String[] names = dir == null ? null : dir.list();
        return names == null || names.length == 0;
    }

    public static boolean isEmptyFolder(String dir) {
        return isEmptyFolder(dir == null ? null : new File(dir));
    }

    /** Bytes the file, or the directory with all it holds, takes. */
    public static long getDiskUsage(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDiskUsage(child);
            }
        }
        return size;
    }

    /** 1536 gives "1.50 KB"; below 1 KB the size is in bytes. */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /** Makes every file in the directory whose name ends with suffix read-only. */
    public static void setFilesReadOnly(File dir, String suffix) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(suffix) && !file.setReadOnly()) {
                Log.w(TAG, "Fail to set read-only: " + file);
            }
        }
    }

    /** Reads all of the stream and closes it. False when the stream is null or a write fails. */
    public static boolean saveToFile(InputStream input, File file) {
        if (input == null) {
            return false;
        }
        File temp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                mkdirs(parent);
            }
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            out = null;
            if (file.exists() && !file.delete()) {
                throw new IOException("Fail to replace " + file);
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Fail to rename " + temp + " to " + file);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Fail to save " + file, e);
            temp.delete();
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(input);
        }
    }

    public static boolean saveToFile(byte[] data, File file) {
        return data != null && saveToFile(new java.io.ByteArrayInputStream(data), file);
    }

    public static boolean saveToFile(String text, File file) {
        return text != null && saveToFile(text.getBytes(StandardCharsets.UTF_8), file);
    }

    public static boolean saveBitmapToFile(File file, Bitmap bitmap, Bitmap.CompressFormat format,
                                           int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap == null || !bitmap.compress(format, quality, out)) {
            return false;
        }
        return saveToFile(out.toByteArray(), file);
    }

    /**
     * Reads length bytes, or to the end when length is 0 or less; the stream is closed when
     * close is true.
     */
    public static byte[] readStreamAsBytes(InputStream input, int length, boolean close)
            throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int remaining = length > 0 ? length : Integer.MAX_VALUE;
            int read;
            while (remaining > 0
                    && (read = input.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
                out.write(buffer, 0, read);
                remaining -= read;
            }
            return out.toByteArray();
        } finally {
            if (close) {
                closeQuietly(input);
            }
        }
    }

    public static String readStreamAsString(InputStream input, boolean close) throws IOException {
        return readStreamAsString(input, "UTF-8", close);
    }

    public static String readStreamAsString(InputStream input, String charset, boolean close)
            throws IOException {
        return new String(readStreamAsBytes(input, 0, close), charset);
    }

    public static byte[] readFileAsBytes(String path) throws IOException {
        return readStreamAsBytes(new FileInputStream(path), 0, true);
    }

    public static String readFileAsString(String path) throws IOException {
        return readStreamAsString(new FileInputStream(path), true);
    }
}
