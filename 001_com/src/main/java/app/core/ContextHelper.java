package app.core;

import android.content.Context;
import android.os.Environment;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.FileUtil;

import java.io.File;

/** The upgrade SDK's context helpers. */
public class ContextHelper {
    public static Context appContext;

    /** Keeps the application context that getAppContext answers. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static Context getAppContext() {
        return appContext != null ? appContext : AppUtil.getAppContext();
    }

    public static String getFileMd5(File file) {
        return FileDigestUtils.fileMd5(file);
    }

    /** Whether the data partition has this many bytes free (chosen here: the partition the app's files are on). */
    public static boolean hasEnoughSpace(long size) {
        return Environment.getDataDirectory().getUsableSpace() >= size;
    }

    public static void deleteFile(File file) {
        FileUtil.deleteFile(file);
    }
}
