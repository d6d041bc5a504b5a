package com.nearme.instant.game.recorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordUtils {
    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null || dirPath.trim().isEmpty()) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static String getNowString(SimpleDateFormat format) {
        return format.format(new Date());
    }
}
