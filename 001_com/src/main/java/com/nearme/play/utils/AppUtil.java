/*
 * Keeps the process-wide application context in a static field and offers helpers for immersive
 * fullscreen, version lookup and package flags. Version code and name for the own package are
 * cached after the first successful lookup.
 */
package com.nearme.play.utils;

import app.core.DisplayCutoutHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class AppUtil {

    private static Context mAppContext;
    private static String sAppVersionName = "";
    private static int sAppVersionCode = -1;

    /**
     * Stores the context exactly as given. setContext stores the application context of whatever
     * context it is passed.
     */
    public static void setApplicationContext(Context appContext) {
        mAppContext = appContext;
    }

    public static void setContext(Context appContext) {
        mAppContext = appContext.getApplicationContext();
    }

    /**
     * Throws IllegalAccessError until one of the setters has run. Callers such as
     * GlobalTaskManager.requestBind therefore depend on a setter having been called first.
     */
    public static Context getAppContext() {
        if (mAppContext == null) {
            throw new IllegalAccessError("application context has not set!");
        }

        return mAppContext;
    }

    @SuppressLint("WrongConstant")
    public static void setFullWindowScreen(Activity activity) {
        try {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // The listener holds only a weak reference, so it does not keep a finished activity
            // alive. It returns early once that activity is collected.
            WeakReference<Activity> topActivityWeakReference = new WeakReference<>(activity);
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                SLogger.d("AppUtil", "onSystemUiVisibilityChange");
                Activity topActivity = topActivityWeakReference.get();
                if (topActivity == null) {
                    return;
                }
                // The flags are reapplied when either the fullscreen bit or the hide-navigation
                // bit has been cleared, for example when the bars are shown again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN
                        || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                    topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            });
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    , WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 全屏置于异形屏即凹槽区域（即刘海区域）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                DisplayCutoutHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                activity.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get app version code
     *
     * @param context
     * @return version code
     */
    public static final int getAppVersionCode(Context context) {
        // The value -1 marks "not yet loaded". If the lookup fails, the field stays -1 and the
        // next call tries again.
        if (sAppVersionCode == -1) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
                sAppVersionCode = info.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sAppVersionCode;
    }

    public static final String getAppVersionName(Context context) {
        // The name is cached only when it is non-empty. If versionName is null, the field becomes
        // null and TextUtils.isEmpty forces a new lookup on every call.
        if (TextUtils.isEmpty(sAppVersionName)) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
                sAppVersionName = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sAppVersionName;
    }

    /**
     * get app version code
     *
     * @param context
     * @param packageName
     * @return
     */
    public static final int getAppVersionCode(Context context, String packageName) {
        // This overload is not cached and returns -1 when the package cannot be looked up, for
        // example when it is not installed.
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * get app version name, e.g 3.2.0
     *
     * @param context
     * @param packageName
     * @return
     */
    public static final String getAppVersionName(Context context, String packageName) {
        // This overload is not cached and returns "" when the lookup fails.
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 判断手机上安装的软件是否是系统软件，true是系统软件，false不是系统软件
     *
     * @param pi
     * @return
     */
    public static boolean isSystemApp(PackageInfo pi) {
        return (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * 判断手机上安装的软件是否是系统自带（即是预制app但已经过系统升级），true是系统自带，false不是系统自带
     *
     * @param pi
     * @return
     */
    public static boolean isSystemUpdateApp(PackageInfo pi) {
        return (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * 判断是不是第三方用户安装的应用，true是，false不是
     *
     * @param pi
     * @return
     */
    public static boolean isUserApp(PackageInfo pi) {
        // The app counts as a user app only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP
        // is set.
        if (isSystemApp(pi) || isSystemUpdateApp(pi)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检测是否是Debug模式运行
     *
     * @param context
     * @return
     */
    public static boolean isDebuggable(Context context) {
        // A null ApplicationInfo yields false before the flags are read.
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                != 0;
    }
}
