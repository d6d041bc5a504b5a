package app.core;

import android.content.Context;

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

    /** Whether this many bytes are free (chosen here: on the partition of the app's files folder). */
    public static boolean hasEnoughSpace(long size) {
        return getAppContext().getFilesDir().getUsableSpace() >= size;
    }

    public static void deleteFile(File file) {
        FileUtil.deleteFile(file);
    }
}
