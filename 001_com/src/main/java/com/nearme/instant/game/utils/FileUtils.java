package com.nearme.instant.game.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * File helpers of the game runtime: paths are plain strings; failures are reported by the return
 * value (false / null), not thrown.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left at path.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursive(new File(path));
    }

    private static boolean deleteRecursive(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Deletes everything inside folder except the entry named keepName (null keeps nothing).
     */
    public static void deleteFilesInFolder(String folder, String keepName) {
        if (TextUtils.isEmpty(folder)) {
            return;
        }
        File[] children = new File(folder).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (keepName != null && keepName.equals(child.getName())) {
                continue;
            }
            deleteRecursive(child);
        }
    }

    public static boolean isDirectoryEmpty(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        String[] children = new File(path).list();
        return children == null || children.length == 0;
    }

    public static boolean ensureDirExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Makes dir a directory: a plain file in its place is removed, missing parents are created.
     * Throws when dir is still no writable directory afterwards.
     */
    public static void validateDirectory(File dir) throws FileNotFoundException {
        if (dir == null) {
            throw new FileNotFoundException("null");
        }
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!dir.isDirectory() || !dir.canWrite()) {
            throw new FileNotFoundException(dir.getPath());
        }
    }

    /**
     * Copies src to dst, creating dst's parent directories and replacing an existing dst.
     */
    public static boolean copyFile(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        File srcFile = new File(src);
        if (!srcFile.isFile()) {
            return false;
        }
        File dstFile = new File(dst);
        File parent = dstFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);
            byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            XGameLogger.e(TAG, "copyFile " + src + " -> " + dst + " failed: " + e);
            return false;
        } finally {
            TryCloseUtils.tryClose(in);
            TryCloseUtils.tryClose(out);
        }
    }

    public static boolean renameFile(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        File dstFile = new File(dst);
        File parent = dstFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new File(src).renameTo(dstFile);
    }

    /**
     * The whole file as UTF-8 text; null when it cannot be read.
     */
    public static String readStringFromFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int count;
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) != -1) {
                offset += count;
            }
            return new String(data, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            XGameLogger.e(TAG, "readStringFromFile " + path + " failed: " + e);
            return null;
        } finally {
            TryCloseUtils.tryClose(in);
        }
    }

    public static JSONObject readJsonObjectFromFile(String path) {
        String content = readStringFromFile(path);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            XGameLogger.e(TAG, "readJsonObjectFromFile " + path + " failed: " + e);
            return null;
        }
    }

    public static JSONArray readJsonArrayFromFile(String path) {
        String content = readStringFromFile(path);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new JSONArray(content);
        } catch (JSONException e) {
            XGameLogger.e(TAG, "readJsonArrayFromFile " + path + " failed: " + e);
            return null;
        }
    }

    /**
     * Lower-case hex MD5 of the file's bytes; "" when it cannot be read.
     */
    public static String getFileMD5(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            XGameLogger.e(TAG, "getFileMD5 " + path + " failed: " + e);
            return "";
        } finally {
            TryCloseUtils.tryClose(in);
        }
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes; "" for null.
     */
    public static String getStringMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether the file's MD5 equals md5, compared without regard to case.
     */
    public static boolean isFileMD5Correct(String path, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        String fileMd5 = getFileMD5(path);
        return !TextUtils.isEmpty(fileMd5) && fileMd5.equalsIgnoreCase(md5);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
