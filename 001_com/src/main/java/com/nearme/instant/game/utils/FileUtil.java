package com.nearme.instant.game.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    public static File getInternalCacheDirectory(Context context, String type) {
        File dataDir = TextUtils.isEmpty(type) ? context.getCacheDir() : new File(context.getFilesDir(), type);
        if (!dataDir.exists() && !dataDir.mkdirs()) {
            XGameLogger.e(TAG, "getInternalCacheDirectory: make directory fail");
        }
        return dataDir;
    }

    public static Uri insertVideoFileByMediaStore(Context context, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static boolean copyFile(Context context, String srcPath, Uri dstUri) {
        if (dstUri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = context.getContentResolver().openOutputStream(dstUri)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            XGameLogger.e(TAG, "copyFile fail", e);
            return false;
        }
    }
}
