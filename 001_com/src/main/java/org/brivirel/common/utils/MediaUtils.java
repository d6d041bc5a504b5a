package org.brivirel.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Media files shared with other apps. */
public class MediaUtils {
    private static final String TAG = "MediaUtils";

    /**
     * Puts the image into the shared media store and gives its Uri, which other apps may read;
     * null when it cannot be stored.
     */
    public static Uri getMediaContentUri(Context context, String path, String mimeType,
                                         String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri uri = context.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            copy(in, out);
            return uri;
        } catch (IOException e) {
            Log.w(TAG, "Fail to store " + path, e);
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
    }

    /**
     * A copy of what the Uri holds in the app's cache, under the package's directory, so the
     * platform's file provider can hand it on; null when it cannot be copied.
     */
    public static File createFileForFileProvider(Context context, String pkg, Uri uri) {
        File dir = new File(context.getCacheDir(), "share/" + pkg);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = uri.getLastPathSegment() == null ? "file" : uri.getLastPathSegment();
        File file = FileHelper.generateAvailableFile(name, dir);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null && FileUtils.saveToFile(in, file) ? file : null;
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "Fail to copy " + uri, e);
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        if (out == null) {
            throw new IOException("no output");
        }
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
