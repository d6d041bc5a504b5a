// Stand-in for com.baidu.swan.apps.util.SwanAppUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only.
package com.baidu.swan.apps.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.model.SwanAppPageParam;

public final class SwanAppUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SwanAppUtils() {
    }

    /** The device IMEI; apps cannot read it on this platform, so empty. */
    /** The URL as a Uri when it is a telephone link ("tel:..."); null otherwise. */
    public static android.net.Uri getTelephoneUri(String url) {
        return url != null && url.startsWith("tel:") ? android.net.Uri.parse(url) : null;
    }

    /** This host is not the Baidu box app. */
    public static boolean isBaiduBoxApp() {
        return false;
    }

    /** A page's URL: the base URL, the page path and its query ("?query" when there is one). */
    public static String buildPageUrl(String baseUrl, String page, String params) {
        return baseUrl + page + (android.text.TextUtils.isEmpty(params) ? "" : "?" + params);
    }

    public static String getIMEI() {
        return "";
    }

    public static Handler getHandler() {
        return MAIN;
    }

    /** Runs the runnable now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** The page the current smart program shows; none runs here, so the empty page. */
    public static SwanAppPageParam getCurSwanAppPageParam() {
        return new SwanAppPageParam();
    }

    /** Posts the runnable to the main thread, to run after what is queued there now. */
    public static void postOnUi(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Posts the runnable to the main thread after the delay in milliseconds. */
    public static void postOnUi(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /**
     * The app's icon as the runtime's image cache holds it after the swan package is installed. No swan
     * package is installed in this program, so there is no icon to answer.
     */
    public static Bitmap getAppIconByFresco(SwanAppLaunchInfo<?> launchInfo, String callerContext,
            boolean option) {
        return null;
    }

    /** The icon by its URL, with its listener told the same (no icon: the image cache is not filled here). */
    public static Bitmap getAppIconByFresco(String iconUrl, String callerContext, boolean option,
            SwanAppFrescoImageUtils.DownloadSwanAppIconListener listener) {
        if (listener != null) {
            listener.getIcon(iconUrl, null);
        }
        return null;
    }

    /** A URL as a Uri; null for an empty one. */
    public static android.net.Uri getUri(String url) {
        return android.text.TextUtils.isEmpty(url) ? null : android.net.Uri.parse(url);
    }

    /** The same for an icon by its URL: the runtime's image cache is not filled here, so no icon. */
    public static Bitmap getAppIconByFresco(String iconUrl, String callerContext, boolean option) {
        return null;
    }

    /** The host app's version name; null when the package manager does not know it. */
    public static String getVersionName() {
        android.content.Context context = com.baidu.searchbox.common.runtime.AppRuntime.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A new id for a run of an app. */
    public static String generateSessionId() {
        return java.util.UUID.randomUUID().toString();
    }
}
