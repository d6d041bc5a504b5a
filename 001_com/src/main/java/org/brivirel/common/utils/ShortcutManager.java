package org.brivirel.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;

import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;
import org.brivirel.statistics.Source;

/**
 * Home screen shortcuts of apps. A shortcut has the app's package as its id and opens
 * "hap://app/&lt;package&gt;&lt;path&gt;" through the platform's dispatcher, with the source that made
 * it.
 */
public class ShortcutManager {
    private static final String TAG = "ShortcutManager";
    public static final int MSG_TYPE_DEFAULT = 0;
    public static final String DISPATCHER_ACTIVITY =
            "com.nearme.instant.platform.dispatch.activity.InstantDispatcherAppActivity";
    private static final String PREFERENCES_NAME = "shortcuts";

    /** The screen a shortcut opens. */
    public static ComponentName getLauncherActivity(Context context) {
        return new ComponentName(context.getPackageName(), DISPATCHER_ACTIVITY);
    }

    /** The package of the home screen app. */
    public static String getLauncherName(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home,
                PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    /** Whether the home screen shows its own prompt for a new shortcut. */
    public static boolean isCustomDialogSupportedLauncher(Context context) {
        return getPinShortcutManager(context) != null
                && getPinShortcutManager(context).isRequestPinShortcutSupported();
    }

    private static android.content.pm.ShortcutManager getPinShortcutManager(Context context) {
        return context.getSystemService(android.content.pm.ShortcutManager.class);
    }

    public static boolean hasShortcutInstalled(Context context, String pkg) {
        android.content.pm.ShortcutManager manager = getPinShortcutManager(context);
        if (manager == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (pkg.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    /** Asks the home screen to pin a shortcut to the app's page; false when it cannot. */
    public static boolean install(Context context, String pkg, String path, Bitmap icon,
                                  Source source, int msgType) {
        return installInBackground(context, pkg, path, null, getAppName(context, pkg), icon,
                source);
    }

    /**
     * As install, with the link's query parameters (params, joined by "&amp;&amp;") and name given.
     */
    public static boolean installInBackground(Context context, String pkg, String path,
                                              String params, String name, Bitmap icon,
                                              Source source) {
        android.content.pm.ShortcutManager manager = getPinShortcutManager(context);
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            Log.w(TAG, "pinning shortcuts is not supported");
            return false;
        }
        ShortcutInfo info = buildShortcut(context, pkg, path, params, name, icon, source);
        boolean requested = info != null && manager.requestPinShortcut(info, null);
        if (requested) {
            updateDb(context, pkg);
        }
        return requested;
    }

    /** Changes the name, icon and link of the app's pinned shortcut. */
    public static boolean update(Context context, String pkg, String path, String params,
                                 String name, Bitmap icon) {
        android.content.pm.ShortcutManager manager = getPinShortcutManager(context);
        ShortcutInfo info = buildShortcut(context, pkg, path, params, name, icon, null);
        return manager != null && info != null
                && manager.updateShortcuts(Collections.singletonList(info));
    }

    /** Records whether the app has a pinned shortcut now. */
    public static void updateDb(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        SharedPreferences preferences =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(pkg, hasShortcutInstalled(context, pkg)).apply();
    }

    private static ShortcutInfo buildShortcut(Context context, String pkg, String path,
                                              String params, String name, Bitmap icon,
                                              Source source) {
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(name) || icon == null) {
            Log.w(TAG, "a shortcut needs a package, a name and an icon: " + pkg);
            return null;
        }
        String link = "hap://app/" + pkg + (TextUtils.isEmpty(path) ? "/"
                : (path.startsWith("/") ? path : "/" + path));
        if (!TextUtils.isEmpty(params)) {
            link += (link.contains("?") ? "&" : "?") + params.replace("&&", "&");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setComponent(getLauncherActivity(context));
        if (source != null) {
            intent.putExtra(Source.EXTRA_SOURCE, source.toJson().toString());
        }
        return new ShortcutInfo.Builder(context, pkg)
                .setShortLabel(name)
                .setIcon(Icon.createWithBitmap(icon))
                .setIntent(intent)
                .build();
    }

    private static String getAppName(Context context, String pkg) {
        AppInfo appInfo = HapEngine.getInstance(pkg).getApplicationContext().getAppInfo();
        return appInfo == null ? null : appInfo.getName();
    }
}
