/*
 * Resolves storage directories for the app, preferring external storage and falling back to
 * internal or fixed locations. getCacheDirectory tries getExternalDirectory, then
 * getInternalDirectory. Both create the directory when it is missing but only log a warning if
 * creation fails, so the returned File may not exist. getExternalFilesRoot underlies the instant
 * directory and is also the last fallback of getDefaultCacheDirectory. Warnings go through
 * logWarning under the DirUtil tag.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.io.File;

public class PathUtil {
    public static final String LOG_TAG = "DirUtil";

    public static final String INSTANT_NAME = "Instant";

    /**
     * Picked once, when the class loads: below Android Q one folder name is used, and on Q and
     * later the other.
     */
    public static final String BRAND_DIR = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? "ColorOS" : "heytap";

    /**
     * Brand folder, then Instant, joined with the platform separator ('/' on Android);
     * getInstantDirectory resolves it under the external files root.
     */
    public static final String INSTANT_PATH = BRAND_DIR + File.separator + INSTANT_NAME;

    /** The platform's base directory; chosen here: the instant directory, the base of the platform's folders. */
    public static File getBaseDir() {
        return getInstantDirectory();
    }

    public static File getInstantDirectory() {
        return new File(getExternalFilesRoot(), INSTANT_PATH);
    }

    /**
     * The lookup is retried once if it throws, and if the retry also throws, the external files
     * root is used; a null result without an exception is returned as it is.
     */
    public static File getDefaultCacheDirectory() {
        try {
            return getCacheDirectory(AppUtil.getAppContext(), null);
        } catch (Exception e) {
            try {
                return getCacheDirectory(AppUtil.getAppContext(), null);
            } catch (Exception e1) {
            }
        }
        return getExternalFilesRoot();
    }

    public static File getCacheDirectory(Context context, String subPath) {
        File appCacheDir = getExternalDirectory(context, subPath);
        if (appCacheDir == null) {
            appCacheDir = getInternalDirectory(context, subPath);
        }
        if (appCacheDir == null) {
            logWarning(LOG_TAG, "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                logWarning(LOG_TAG, "getCacheDirectory fail ,the reason is make directory fail !");
            }
        }
        return appCacheDir;
    }

    public static File getExternalDirectory(Context context, String subPath) {
        File appCacheDir;
        // Without mounted external storage the method logs and returns null, so getCacheDirectory
        // falls back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (TextUtils.isEmpty(subPath)) {
                appCacheDir = context.getExternalCacheDir();
            } else {
                appCacheDir = context.getExternalFilesDir(subPath);
            }
            // If the framework returns null, on Q and older the path is built by hand under
            // Android/data/<package>/cache, and a non-empty subPath is appended below cache rather
            // than below a files folder.
            if (appCacheDir == null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (TextUtils.isEmpty(subPath)) {
                    appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache");
                } else {
                    appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + subPath);
                }
            }
            if (appCacheDir == null) {
                logWarning(LOG_TAG, "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                    logWarning(LOG_TAG, "getExternalDirectory fail ,the reason is make directory fail !");
                }
            }
        } else {
            logWarning(LOG_TAG, "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
            appCacheDir = null;
        }
        return appCacheDir;
    }

    public static File getInternalDirectory(Context context, String subPath) {
        // An empty or null subPath selects the cache dir; otherwise subPath becomes a folder
        // inside the files dir.
        File appCacheDir = TextUtils.isEmpty(subPath) ? context.getCacheDir() : new File(context.getFilesDir(), subPath);
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            logWarning(LOG_TAG, "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }

    /**
     * getExternalFilesDir may return null without throwing, and that null is returned. Only after
     * two throws are fixed paths probed: /sdcard, then /mnt/sdcard, then files/cache inside the
     * app's data folder, which is created if missing. If building that last path throws, dir keeps
     * the nonexistent /mnt/sdcard value.
     */
    public static File getExternalFilesRoot() {
        File dir;
        try {
            dir = AppUtil.getAppContext().getExternalFilesDir(null);
        } catch (Throwable th) {
            try {
                dir = AppUtil.getAppContext().getExternalFilesDir(null);
            } catch (Throwable th2) {
                dir = new File("/sdcard");
                if (!dir.exists()) {
                    dir = new File("/mnt/sdcard");
                    if (!dir.exists()) {
                        try {
                            dir = new File("/data/data/" + AppUtil.getPackageName(AppUtil.getAppContext()) + "/files/cache");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                        } catch (Throwable th3) {
                            th3.printStackTrace();
                        }
                    }
                }
            }
        }
        return dir;
    }

    public static void logWarning(String tag, String message) {
        LogUtility.w(tag, message);
    }

}
