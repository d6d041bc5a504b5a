package org.brivirel.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/** Files that other apps hand over and that downloads create. */
public class FileHelper {
    /**
     * A file of that name in the directory that does not exist yet: "a.png", then "a(1).png",
     * "a(2).png", and so on.
     */
    public static File generateAvailableFile(String fileName, File dir) {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return file;
        }
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String extension = dot > 0 ? fileName.substring(dot) : "";
        for (int i = 1; ; i++) {
            file = new File(dir, base + "(" + i + ")" + extension);
            if (!file.exists()) {
                return file;
            }
        }
    }

    /** The file path behind a file or media content Uri; null when there is none. */
    public static String getFileFromContentUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = index < 0 ? null : cursor.getString(index);
                return TextUtils.isEmpty(path) ? null : path;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
