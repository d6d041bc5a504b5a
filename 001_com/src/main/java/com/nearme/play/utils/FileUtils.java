package com.nearme.play.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File reads and writes of the game card: package info, core info, plugins and pictures.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final int BUFFER_SIZE = 8192;

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            SLogger.e(TAG, "close error " + e.getMessage());
        }
    }

    public static String readFileAsString(String path) throws IOException {
        return readStreamAsString(new FileInputStream(path), true);
    }

    public static byte[] readFileAsBytes(File file) throws IOException {
        return readStreamAsBytes(new FileInputStream(file), (int) file.length(), true);
    }

    public static String readStreamAsString(InputStream input, boolean close) throws IOException {
        return new String(readStreamAsBytes(input, 0, close), StandardCharsets.UTF_8);
    }

    /**
     * Reads the stream to its end; length is only a size hint (0 when unknown).
     */
    public static byte[] readStreamAsBytes(InputStream input, int length, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 ? length : BUFFER_SIZE);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            if (close) {
                closeQuietly(input);
            }
        }
    }

    public static boolean saveToFile(String content, File file) {
        return saveToFile(content.getBytes(StandardCharsets.UTF_8), file);
    }

    /**
     * Writes the bytes in place of the file's content, making its directory when missing.
     */
    public static boolean saveToFile(byte[] content, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content);
            out.flush();
            return true;
        } catch (IOException e) {
            SLogger.e(TAG, "save file error " + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean copyFile(File source, File target) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            SLogger.e(TAG, "copy file error " + e.getMessage());
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies a file into a content uri, e.g. one made by insertImageFileByMediaStore.
     */
    public static boolean copyFile(Context context, String sourcePath, Uri target) {
        if (target == null) {
            return false;
        }
        FileInputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourcePath);
            out = context.getContentResolver().openOutputStream(target);
            if (out == null) {
                return false;
            }
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            SLogger.e(TAG, "copy file to uri error " + e.getMessage());
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies a directory tree (or a single file) into the target; with overwrite false, files that
     * already stand in the target are kept.
     */
    public static boolean copyRF(File source, File target, boolean overwrite) {
        if (source.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                return false;
            }
            File[] children = source.listFiles();
            if (children == null) {
                return false;
            }
            for (File child : children) {
                if (!copyRF(child, new File(target, child.getName()), overwrite)) {
                    return false;
                }
            }
            return true;
        }
        if (target.exists() && !overwrite) {
            return true;
        }
        return copyFile(source, target);
    }

    /**
     * Path of a picked picture: the file of a file uri, or a copy of a content uri in the cache.
     */
    public static String getFileFromContentUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            SLogger.e(TAG, "query uri name error " + e.getMessage());
        }
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File target = new File(context.getCacheDir(), name);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            copyStream(in, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            SLogger.e(TAG, "copy uri error " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * A new picture entry in the DCIM album, to be written through copyFile(Context, String, Uri).
     */
    public static Uri insertImageFileByMediaStore(Context context, String imageName, String imageType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + imageType);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
