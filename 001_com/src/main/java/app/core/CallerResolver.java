package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Finds the package of the app that called a provider or started an activity.
 */
public class CallerResolver {

    /**
     * The provider's calling package when the system knows it; else the package of the calling uid,
     * or the name of the calling process.
     */
    public static String resolve(Context context, ContentProvider provider, long pid, long uid) {
        String pkg = null;
        try {
            pkg = provider.getCallingPackage();
        } catch (SecurityException e) {
            pkg = null;
        }
        if (!TextUtils.isEmpty(pkg)) {
            return pkg;
        }
        String[] packages = context.getPackageManager().getPackagesForUid((int) uid);
        if (packages != null && packages.length == 1) {
            return packages[0];
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    String name = process.processName;
                    int colon = name.indexOf(':');
                    return colon > 0 ? name.substring(0, colon) : name;
                }
            }
        }
        return packages != null && packages.length > 0 ? packages[0] : null;
    }

    /**
     * The package that started the activity: the caller of startActivityForResult, else the
     * activity's referrer (android-app://package).
     */
    public static String getCallingPackage(Activity activity) {
        String pkg = activity.getCallingPackage();
        if (!TextUtils.isEmpty(pkg)) {
            return pkg;
        }
        Uri referrer = activity.getReferrer();
        if (referrer != null && "android-app".equals(referrer.getScheme())) {
            return referrer.getHost();
        }
        return null;
    }
}
