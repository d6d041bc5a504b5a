package com.ixtavio.cmn.an.io.file;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class FileTool {

    private FileTool() {
    }

    /**
     * @return whether shared (external) storage is mounted for reading and writing
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSdCardRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
