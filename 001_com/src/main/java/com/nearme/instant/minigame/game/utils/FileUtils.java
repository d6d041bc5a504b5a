package com.nearme.instant.minigame.game.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * File helpers of the mini game runtime; failures are reported by the return value (false or
 * null), not thrown.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left.
     */
    public static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) {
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

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteRecursive(new File(path));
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
            if (keepName == null || !keepName.equals(child.getName())) {
                deleteRecursive(child);
            }
        }
    }

    public static boolean isDirectoryEmpty(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        String[] children = new File(path).list();
        return children == null || children.length == 0;
    }

    /**
     * Makes dir a directory: a plain file in its place is removed, missing parents are created.
     */
    public static void validateDirectory(File dir) {
        if (dir == null) {
            return;
        }
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Copies src to dst, creating dst's parent directories and replacing an existing dst.
     */
    public static boolean copyFile(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst) || !new File(src).isFile()) {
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
            in = new FileInputStream(src);
            out = new FileOutputStream(dstFile);
            byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copyFile " + src + " -> " + dst + " failed", e);
            return false;
        } finally {
            close(in);
            close(out);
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
     * Adds the paths of the directories directly inside path.
     */
    public static void getCurrentPathAllSubDir(String path, ArrayList<String> pathArray) {
        if (TextUtils.isEmpty(path) || pathArray == null) {
            return;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                pathArray.add(file.getPath());
            }
        }
    }

    /**
     * Adds the paths of the files inside path, and with recursive those in its subdirectories too.
     */
    public static void getCurrentPathAllSubFile(String path, ArrayList<String> pathArray, boolean recursive) {
        if (TextUtils.isEmpty(path) || pathArray == null) {
            return;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                pathArray.add(file.getPath());
            } else if (recursive && file.isDirectory()) {
                getCurrentPathAllSubFile(file.getPath(), pathArray, true);
            }
        }
    }

    public static String readStringFromFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return readString(new File(path));
    }

    private static String readString(File file) {
        if (file == null || !file.isFile()) {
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
            Log.e(TAG, "read " + file + " failed", e);
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean writeStringToFile(File file, String content) {
        if (file == null || content == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write " + file + " failed", e);
            return false;
        } finally {
            close(out);
        }
    }

    public static JSONObject readJsonFile(File file) {
        return toJsonObject(readString(file));
    }

    public static JSONObject readJsonObjectFromFile(String path) {
        return toJsonObject(readStringFromFile(path));
    }

    public static JSONArray readJsonArrayFromFile(String path) {
        String content = readStringFromFile(path);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new JSONArray(content);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject toJsonObject(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Whether the file's MD5 equals md5, compared without regard to case.
     */
    public static boolean isFileMD5Correct(String path, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        String fileMd5 = HashUtil.GetFileMD5(path);
        return !TextUtils.isEmpty(fileMd5) && fileMd5.equalsIgnoreCase(md5);
    }

    public static String ensurePathEndsWithSlash(String path) {
        if (path == null || path.endsWith("/")) {
            return path;
        }
        return path + "/";
    }

    /**
     * The last path segment, without its extension unless withExtension.
     */
    public static String getFileName(String path, boolean withExtension) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        if (!withExtension) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
