package app.core;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.FileUtil;

import java.io.File;

/** The upgrade SDK's context helpers. */
public class ContextHelper {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static Context getAppContext() {
        return AppUtil.getAppContext();
    }

    public static String getFileMd5(File file) {
        return FileDigestUtils.fileMd5(file);
    }

    public static void deleteFile(File file) {
        FileUtil.deleteFile(file);
    }
}
