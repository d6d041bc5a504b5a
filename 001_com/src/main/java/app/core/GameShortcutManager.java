package app.core;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nearme.common.util.DeviceUtil;
import com.nearme.instant.game.db.tables.GameShortcutTable;
import com.nearme.instant.game.db.tables.RecoverShortcut;
import com.nearme.instant.game.dispatch.GameDispatchUtil;
import com.nearme.instant.game.inter.BasePatformGameAbilityProvider;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import org.brivirel.statistics.Source;
import com.nearme.instant.game.stat.impl.GameLaunchFromProviderImpl;
import com.nearme.instant.game.stat.inter.GameLaunchFromProvider;
import com.nearme.instant.game.util.RealTimeUtils;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.IOUtil;
import com.nearme.play.sdk.utils.PackageUtil;
import com.nearme.play.sdk.utils.SettingsSystemUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game shortcut install client.
 */
public class GameShortcutManager {

    public static final String TAG = "GameShortcutManager";

    /**
     * Key in the pinned shortcut's extras that holds the confirmation text built from msgType or
     * its fallback; restore writes the saved text back under the same key.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Extras flag set to true only when the shortcut asks for no dialog and the launcher reports
     * custom dialog support; restored shortcuts carry their saved value instead.
     */
    public static final String EXTRA_APPROVAL_DIALOG_DISABLE = "approval_dialog_disable";

    /**
     * Action recognized by parseShortcutPkg on older platforms, where the target package is read
     * from the EXTRA_APP extra.
     */
    public static final String ACTION_LAUNCH = "com.nearme.instant.action.LAUNCH";
    /**
     * Legacy launcher broadcasts used below API 26: removeShortcut sends the uninstall one and
     * installByBroadcast the install one.
     */
    public static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    /**
     * On API 26 and up, parseShortcutPkg reads the target package from this extra of a
     * launcher-stored intent.
     */
    public static final String EXTRA_SHORTCUT_ID = "shortcut_id";
    /**
     * Action of the callback broadcast handed to requestPinShortcut; it carries the appid and
     * subScene extras.
     */
    public static final String ACTION_INSTALL_GAME_SHORTCUT = "com.nearme.instant.action.install_shortcut";
    public static final String EXTRA_APPID = "appid";
    public static final String EXTRA_SHORTCUT_CLIENT_TIME = "shortcut_client_time";
    /**
     * Only TYPE_APP is tested, so buildLaunchIntent treats any other type value, including null,
     * as a game.
     */
    public static final String TYPE_APP = "1";
    public static final String TYPE_GAME = "2";
    /**
     * The hide-icon system setting must read exactly DEFAULT_ENABLED_VALUE for pinning to be
     * offered; a missing setting reads as DEFAULT_DISABLED_VALUE and blocks it.
     */
    public static final int DEFAULT_ENABLED_VALUE = 1;
    public static final int DEFAULT_DISABLED_VALUE = 0;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the week constant is seven times that, 604,800,000 ms.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;
    public static final long ONE_WEEK_MILLIS = 604800000L;

    /**
     * Launcher package found by getLauncherPackage; it stays empty until a probe succeeds, so a
     * failed lookup is retried on the next call.
     */
    public static String cachedLauncherPkg = "";
    /**
     * Keys copied from the global launch stats into the EXTRA_SHORTCUT_FROM JSON by
     * putShortcutFrom, each prefixed with shortcut_.
     */
    public static final String[] EXTRA_SOURCE_KEYS = new String[]{
            "E_s_package",
            "E_source_pre_p",
            "E_scene",
            "E_source_pre_m",
            "E_source",
            "E_source_enter_id",
            "E_source_fApp",
            "E_source_pre_fApp",
            "E_source_enter_mod"};

    /**
     * Extra carrying originPackage in every launch intent; both installed-shortcut checks compare
     * it with the wanted origin package.
     */
    public static final String EXTRA_SHORTCUT_ORIGIN_PKG = "shortcut_origin_pkg";

    /**
     * Holds only static helpers, so instances are not created.
     */
    private GameShortcutManager() {}

    /**
     * Same check as hasShortcutInstalled, including its mapped-package shortcut and launcher
     * fallback.
     */
    public static boolean isShortcutInstalled(Context context, GameShortcutInfo shortcutInfo) {
        return hasShortcutInstalled(context, shortcutInfo);
    }

    /**
     * Lowest version code of the games package for which pinning is offered; compared in
     * isPinShortcutAvailable.
     */
    public static final int MIN_GAME_VERSION_CODE = 100080000;
    /**
     * ROM versions compare as major then minor: a major above 13 passes, 13 needs a minor of at
     * least 1, and below 13 fails.
     */
    public static final int MIN_ROM_MAJOR_VERSION = 13;
    public static final int MIN_ROM_MINOR_VERSION = 1;

    /**
     * Returns true only when every gate passes, cheapest first: API 26+, not a battle-type game,
     * games package at or above MIN_GAME_VERSION_CODE, ROM version high enough, a ShortcutManager
     * that supports pin requests, and the hide-icon setting equal to 1. Example: ROM string
     * "V13.0" gives major 13 and minor 0, so the minor check fails; "V14.0" passes. An unparseable
     * ROM string gives -1 and fails the major check.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isPinShortcutAvailable(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        if (InstantGameSDK.getGameInfo().isBattlePlayType()) {
            return false;
        }

        if (PackageUtil.getTargetPackageVersionCode(context, "com.oplus.games") < MIN_GAME_VERSION_CODE) {
            return false;
        }

        if (parseRomMajorVersion(DeviceUtil.getMobileRomVersion()) < MIN_ROM_MAJOR_VERSION) {
            return false;
        }

        // The ROM string is reparsed for each check; the minor version only matters when the major
        // equals the minimum.
        if (parseRomMajorVersion(DeviceUtil.getMobileRomVersion()) == MIN_ROM_MAJOR_VERSION && parseRomMinorVersion(DeviceUtil.getMobileRomVersion()) < MIN_ROM_MINOR_VERSION) {
            return false;
        }

        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            return false;
        }

        if (SettingsSystemUtil.getInt(context, "hide_quick_game_icon_switch", DEFAULT_DISABLED_VALUE) != DEFAULT_ENABLED_VALUE) {
            return false;
        }

        return true;
    }

    /**
     * True when the shortcut intent's data string is a game URI per UrlMatcher; an intent with no
     * data can never count as a game shortcut.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isGameShortcut(ShortcutInfo shortcutInfo) {
        Intent shortcutIntent = shortcutInfo.getIntent();
        if (shortcutIntent == null || TextUtils.isEmpty(shortcutIntent.getDataString())) {
            return false;
        }
        return UrlMatcher.isGameUri(shortcutIntent.getDataString());
    }

    /**
     * Reads the number after the leading V up to the first dot: "V13.1" becomes "13.1", splits to
     * ["13", "1"] and yields 13. Strings failing isVersionString give -1, and so does null, whose
     * exception is caught here.
     */
    public static int parseRomMajorVersion(String version) {
        try {
            if (isVersionString(version)) {
                String v = version.substring(1);
                String[] vs = v.split("\\.");
                if (vs.length > 0) {
                    return Integer.parseInt(vs[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same parse as the major version but takes the second part: "V13.1" yields 1, while "V13" has
     * one part and yields -1.
     */
    public static int parseRomMinorVersion(String version) {
        try {
            if (isVersionString(version)) {
                String v = version.substring(1);
                String[] vs = v.split("\\.");
                if (vs.length > 1) {
                    return Integer.parseInt(vs[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    // 判断是否是“V”加数字的字符串
    public static boolean isVersionString(String str) {
        // A V or v, then digits, where each dot must be followed by a digit; matches() requires
        // the whole string to fit. "V13.1" matches, "V13." and "13.1" do not. A bare "V" also
        // matches, and the parsers then fail on the empty number, catch it and return -1.
        String pattern = "([Vv])(\\d|\\.(?=\\d))*";
        return str.matches(pattern);
    }

    /**
     * Filters this app's pinned shortcuts down to game shortcuts; any failure, such as a missing
     * ShortcutManager, returns the list built so far, possibly empty.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static List<ShortcutInfo> getPinnedGameShortcuts(Context context) {
        List<ShortcutInfo> result = new ArrayList<>();
        try {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> shortcutInfoList = manager.getPinnedShortcuts();
            for (ShortcutInfo info : shortcutInfoList) {
                QGLog.d(TAG, "shortcutInfo: " + info.getId());
                if (isGameShortcut(info)) {
                    QGLog.d(TAG, info.getId() + " is game shortcut");
                    result.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Linear search of pinned shortcuts for one whose id equals originPkg; null when none matches
     * or no ShortcutManager is available.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static ShortcutInfo findPinnedShortcut(Context context, String originPkg) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager != null) {
            List<ShortcutInfo> shortcutInfoList = manager.getPinnedShortcuts();
            for (ShortcutInfo info : shortcutInfoList) {
                if (TextUtils.equals(info.getId(), originPkg)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Loads shortcutInfo.icon through the provider; createShortcutInfo runs it inside
     * IOUtil.runBlockingOnIO.
     */
    public static Bitmap loadIconForGame(PatformGameAbilityProvider gameAbilityProvider, Context context, GameShortcutInfo shortcutInfo) {
        return gameAbilityProvider.getIconBitmap(context, shortcutInfo.icon);
    }

    /**
     * Changes the label and icon of an existing shortcut through the ability provider. The icon is
     * fetched while blocking on the IO helper. A null bitmap from a failed load, or an absent
     * provider, returns false without touching the shortcut.
     */
    public static boolean updateShortcut(Context context, String originPackage, String name, Uri icon) {
        boolean ret;
        PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider(
                "PatformGameAbilityProvider");

        if (provider != null) {

            Bitmap bitmap = IOUtil.runBlockingOnIO(() -> loadIconFromUri(provider, context, icon));
            if (bitmap == null) {
                // 下载失败，不执行更新
                ret = false;
            } else {
                QGLog.d(TAG, "update->updateShortcut, use shortcut old version");
                ret = provider.updateShortcut(context, originPackage, "", "", name, bitmap);
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 使用uri 获取Bitmap
     */
    public static Bitmap loadIconFromUri(PatformGameAbilityProvider provider, Context context, Uri icon) {
        return provider.getIconBitmap(context, icon);
    }

    /**
     * Sends the legacy uninstall broadcast with the same launch intent and name used at install,
     * since the launcher matches the shortcut by them. The broadcast returns no result, so this
     * always reports true.
     */
    public static boolean removeShortcut(Context context, GameShortcutInfo shortcutInfo) {
        Intent intent = buildLaunchIntent(context, shortcutInfo, false);
        Intent shortcutIntent = new Intent(ACTION_UNINSTALL_SHORTCUT);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutInfo.name);
        context.sendBroadcast(shortcutIntent);
        return true;
    }

    /**
     * Delegates removal to the ability provider; false when no provider is registered.
     */
    public static boolean uninstallShortcut(Context context, String originPackage, String shortcutId) {
        boolean ret;
        PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider(
                "PatformGameAbilityProvider");
        if (provider != null) {
            ret = provider.uninstallShortcut(context, originPackage, shortcutId);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * True when a pinned shortcut has an id equal to the origin package; unlike
     * hasShortcutInstalled, this never consults the launcher provider.
     */
    public static boolean hasShortcutInfo(Context context, GameShortcutInfo shortcutInfo) {
        boolean value;
        ShortcutInfo sInfo = GameShortcutManager.findPinnedShortcut(context, shortcutInfo.originPackage);
        QGLog.w(TAG, "has shortcut info query pkg = " + shortcutInfo.originPackage + ", the result short cut info = " + sInfo);
        value = sInfo != null;
        return value;
    }

    /**
     * Entry point for installs: loads the icon while blocking on IO, then hands off to
     * installShortcutWithIcon. With no provider the bitmap stays null, which that method reports
     * as fail code -2.
     */
    public static boolean installShortcut(Context context, GameShortcutInfo shortcutInfo, int source) {
        PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider(
                "PatformGameAbilityProvider");
        Bitmap bitmap = null;
        if (provider != null) {
            bitmap = IOUtil.runBlockingOnIO(() -> loadIconForGameInstall(provider, context, shortcutInfo));
        }
        return installShortcutWithIcon(context, shortcutInfo, bitmap, source);
    }

    public static Bitmap loadIconForGameInstall(PatformGameAbilityProvider gameAbilityProvider, Context context, GameShortcutInfo shortcutInfo) {
        return gameAbilityProvider.getIconBitmap(context, shortcutInfo.icon);
    }

    /**
     * Rejects a missing icon with fail code -2, showing a toast only when the developer toolkit is
     * on. The toast is posted to the main handler so it runs on the UI thread whatever thread
     * calls this. Otherwise the method dispatches by API level: legacy broadcast below 26, pin
     * request from 26, returning that path's result.
     */
    public static boolean installShortcutWithIcon(Context context, GameShortcutInfo shortcutInfo, Bitmap bitmap, int source) {
        int failCode;
        boolean value;
        if (bitmap == null) {
            if (DevOverlay.isToolkitEnabled()) {
                QGLog.d(TAG, " create shortcut with no icon, from backdoor, show toast ");
                HandlerUtil.getInstance().getMainHandler().post(() -> showNoIconToast(context));
            } else {
                QGLog.d(TAG, " create shortcut with no icon, not from backdoor, not show toast ");
            }
            failCode = -2;
            QGLog.e(TAG, " install icon  is null");
            GameStatManager.getInstance().reportShortcutResult(shortcutInfo.originPackage, source, failCode);
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            value = installByBroadcast(context, shortcutInfo, bitmap, source);
        } else {
            value = installPinShortcut(context, shortcutInfo, bitmap, source);
        }
        QGLog.w(TAG, " shortcut install ret = " + value + " game shortcut info = " + (shortcutInfo == null ? " null " : shortcutInfo.toString()));
        return value;
    }

    public static void showNoIconToast(Context context) {
        ToastUtil.showQuickToast(context, "没有上传游戏图标，不允许将游戏图标添加到桌面");
    }

    /**
     * Requests a pinned shortcut. The dialog text is string resource msgType formatted with the
     * name; if lookup fails, for example with msgType left at 0, a built-in Chinese text is used.
     * A true return only means the launcher took the request, and user approval arrives through
     * the callback broadcast. Fail codes reported here: -6 when pinning is unsupported, -7 on any
     * exception.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean installPinShortcut(Context context, GameShortcutInfo shortcutInfo, Bitmap bitmap, int source) {
        boolean value;
        int failCode;
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        String messageIntentDialogContent;
        try {
            messageIntentDialogContent = context.getString(shortcutInfo.msgType, shortcutInfo.name);
        } catch (Exception e) {
            QGLog.e(TAG, "intentDialogContent e = " + e.toString());
            //填充xml失败，填充默认内容
            messageIntentDialogContent = String.format("是否为“%s”添加桌面图标，添加后无需安装即可使用", shortcutInfo.name);
        }
        try {
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                PersistableBundle shortcutExtras = new PersistableBundle();
                shortcutExtras.putString(EXTRA_MESSAGE, messageIntentDialogContent);

                PatformGameAbilityProvider abilityProvider =
                        (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
                // The flag is added only when both hold: the shortcut asks for no dialog and the
                // launcher supports the custom dialog.
                if (shortcutInfo.noDialog && abilityProvider.isCustomDialogSupportedLauncher(context)) {
                    shortcutExtras.putBoolean(EXTRA_APPROVAL_DIALOG_DISABLE, true);
                }

                // Called before each ShortcutInfoFactory.create in this class.
                ShortcutCompat.ensureInit();

                // The launch intent is built with isRestore false, so fresh launch-source stats
                // are attached; the target activity comes from getLaunchActivity.
                ShortcutInfo info = ShortcutInfoFactory.create(context, shortcutInfo.originPackage)
                        .setIcon(Icon.createWithBitmap(bitmap))
                        .setShortLabel(shortcutInfo.name)
                        .setLongLabel(shortcutInfo.name)
                        .setIntent(buildLaunchIntent(context, shortcutInfo, false))
                        .setActivity(getLaunchActivity(context))
                        .setExtras(shortcutExtras)
                        .build();

                // Broadcast fired back through the PendingIntent below, carrying the origin
                // package as appid and the source's internal subScene.
                Intent callbackIntent = new Intent(ACTION_INSTALL_GAME_SHORTCUT);
                callbackIntent.putExtra("appid", shortcutInfo.originPackage);
                callbackIntent.putExtra("subScene", shortcutInfo.source.getInternal().get("subScene"));

                GameLaunchFromProviderImpl.setLaunchFromToIntent(shortcutInfo.packageName, callbackIntent);

                QGLog.w(TAG, "request for PinShortcut shortcutinfo = " + info.toString());

                // The built ShortcutInfo is reported before the request, so a stat entry exists
                // even when the request then returns false.
                GameStatManager.getInstance().reportShortcutInfo(
                        shortcutInfo.originPackage, source, info.toString());
                // API 31 and up require a mutability flag on PendingIntents; FLAG_UPDATE_CURRENT
                // makes an existing matching PendingIntent take this request's extras.
                value = shortcutManager.requestPinShortcut(info,
                        PendingIntent.getBroadcast(context, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE).getIntentSender());
            } else {
                QGLog.w(TAG, "is not support PinShortcut");
                value = false;
                failCode = -6;

                GameStatManager.getInstance().reportShortcutResult(
                        shortcutInfo.originPackage, source, failCode);
            }
        } catch (Exception e) {
            QGLog.e(TAG, "shortcut install e = " + e.toString());
            value = false;
            failCode = -7;

            GameStatManager.getInstance().reportShortcutResult(
                    shortcutInfo.originPackage, source, failCode);
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Sets state to 1 for the package's row in the settings provider, then turns its notifications
     * on; used after the legacy broadcast install, which has no callback.
     */
    public static void markAppInstalled(Context context, String pkg) {
        Uri uri = Uri.parse("content://com.nearme.instant.setting/appinfo/" + pkg);
        ContentValues values = new ContentValues();
        values.put("state", 1);
        context.getContentResolver().update(uri, values, null, null);
        enableNotification(context, pkg);
    }

    public static void enableNotification(Context context, String pkg) {
        Uri uri = Uri.parse("content://com.nearme.instant.setting/notification/" + pkg);
        ContentValues values = new ContentValues();
        values.put("notify", 1);
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Legacy install path below API 26. The "duplicate" false extra asks the launcher not to add a
     * second copy. A broadcast returns no result, so the app is marked installed straight away and
     * the method always returns true.
     */
    public static boolean installByBroadcast(Context context, GameShortcutInfo shortcutInfo, Bitmap bitmap, int source) {
        Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, buildLaunchIntent(context, shortcutInfo, false));
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutInfo.name);
        context.sendBroadcast(shortcutIntent);

        markAppInstalled(context, shortcutInfo.originPackage);

        QGLog.w(TAG, "send broadcast install_action for shortcut ");

        GameStatManager.getInstance().reportShortcutInfo(shortcutInfo.originPackage,
                source, shortcutInfo.toString());
        return true;
    }

    /**
     * Picks the activity in this package whose meta-data has tp equal to sc_a as the shortcut's
     * target activity. Each activity is re-queried with GET_META_DATA because metaData is only
     * filled when that flag is set. The first match wins; no match, no activities, or any
     * Throwable falls back to a fixed class name in this package.
     */
    public static ComponentName getLaunchActivity(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();

            ActivityInfo[] activityInfos = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities;

            if (activityInfos != null && activityInfos.length > 0) {

                QGLog.i(TAG, "get activityInfos:" + activityInfos.length);

                for (ActivityInfo activityInfo : activityInfos) {
                    ComponentName componentName =
                            new ComponentName(packageName, activityInfo.name);

                    ActivityInfo info = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                    Bundle metaData = info.metaData;
                    if (metaData != null && metaData.containsKey("tp") && "sc_a"
                            .equals(metaData.getString("tp"))) {
                        QGLog.i(TAG, "get componentName:" + packageName + "|" + activityInfo.name);
                        return componentName;
                    }
                }
                QGLog.w(TAG, "fail to get componentName from package");
            } else {
                QGLog.w(TAG, "fail to get activityInfos");
            }
        } catch (Throwable t) {
            QGLog.e(TAG, "error:" + t.getMessage());
        }

        QGLog.i(TAG, "get ComponentName by def:" + context.getPackageName() + "|a.a.a.bbi");
        return new ComponentName(context.getPackageName(), "a.a.a.bbi");
    }

    public static Intent buildLaunchIntent(Context context, GameShortcutInfo shortcutInfo, boolean isRestore) {
        int switchMode = 0;
        JSONObject extra = new JSONObject();
        try {
            extra.put("m", "8001");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uri;
        if (TYPE_APP.equals(shortcutInfo.type)) {
            uri = "hap://app/" + shortcutInfo.packageName;
        } else {
            uri = "hap://game/" + shortcutInfo.packageName;
            switchMode = 1;
        }

        if (!TextUtils.isEmpty(shortcutInfo.path)) {
            uri += shortcutInfo.path;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage keeps the view intent inside this app, so no other handler of hap URIs
        // receives it.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_APP", shortcutInfo.packageName);
        intent.putExtra(EXTRA_SHORTCUT_ORIGIN_PKG, shortcutInfo.originPackage);
        if (!TextUtils.isEmpty(shortcutInfo.path)) {
            intent.putExtra("EXTRA_PATH", shortcutInfo.path);
        }
        Source source = shortcutInfo.source;
        // This mutates the caller's Source in place, which sets its type and package for every
        // later user of this shortcutInfo.
        source.setType("shortcut");
        source.setPackageName("com.oppo.launcher");
        intent.putExtra("EXTRA_SOURCE", source.toJson().toString());
        intent.putExtra("EXTRA_MODE", 1);
        intent.putExtra("EXTRA_FROM_SHORTCUT", "launch_from_shortcut");
        intent.putExtra("EXTRA_SOURCE_TYPE", "sdk");

        // Restore passes true because restoreShortcut puts the saved EXTRA_SHORTCUT_FROM on the
        // intent itself.
        if (!isRestore) {
            putShortcutFrom(shortcutInfo, intent);
        }
        if (switchMode != 0) {
            intent.setComponent(new ComponentName(context, GameDispatchUtil.getHapAppDisPatcherActivity()));
        }

        return intent;
    }

    /**
     * Copies the package's non-empty global launch stats for each EXTRA_SOURCE_KEYS entry,
     * renaming e.g. E_scene to shortcut_E_scene. It adds the current client time under
     * shortcut_client_time and stores the JSON as EXTRA_SHORTCUT_FROM. Empty or missing values are
     * left out.
     */
    public static void putShortcutFrom(GameShortcutInfo shortcutInfo, Intent intent) {
        GameLaunchFromProvider shortcutLaunchFromProvider = (GameLaunchFromProvider) GameProviderManager.getDefault().getProvider("GameLaunchFromProvider");
        Map<String, String> globalStat = shortcutLaunchFromProvider.getGlobalStat(shortcutInfo.packageName);
        Map<String, Object> map = new HashMap<>();
        for (String extraSourceKey : EXTRA_SOURCE_KEYS) {
            String value = globalStat.get(extraSourceKey);
            if (!TextUtils.isEmpty(value)) {
                map.put("shortcut_" + extraSourceKey, value);
            }
        }
        map.put("shortcut_client_time", RealTimeUtils.getCurrentTime());
        String json = JSON.toJSONString(map);
        QGLog.d(TAG, "addShortcutFrom: " + json);
        intent.putExtra("EXTRA_SHORTCUT_FROM", json);
    }

    /**
     * Icon loader used by restoreShortcut, doing the same provider lookup as the install loader.
     */
    public static Bitmap loadIconForShortcut(PatformGameAbilityProvider gameAbilityProvider, Context context, GameShortcutInfo shortcutInfo) {
        return gameAbilityProvider.getIconBitmap(context, shortcutInfo.icon);
    }

    /**
     * Restores each recorded shortcut that is not already present. restoreShortcut runs before the
     * && is evaluated, so every record is tried even after a failure. Skipped records leave the
     * result unchanged, and an empty list returns true.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean restoreShortcuts(Context context, List<RecoverShortcut> shortcuts) {
        boolean success = true;
        for (RecoverShortcut shortcut : shortcuts) {
            // The saved source JSON becomes the Source, and the record's id is passed where
            // createShortcutInfo passes the package.
            Source source = Source.fromJson(shortcut.getSource());
            GameShortcutInfo gameShortcutInfo = GameShortcutManager2.INSTANCE.buildShortcutInfo(shortcut.getName(), shortcut.getId(), source, true);
            boolean shortcutInstalled = hasShortcutInstalled(context, gameShortcutInfo);
            QGLog.d(TAG, shortcut.getName() + " 是否已经存在: " + shortcutInstalled);
            if (shortcutInstalled) {
                continue;
            }
            boolean currentReTore = restoreShortcut(context, gameShortcutInfo, shortcut);
            QGLog.d(TAG, shortcut.getName() + " 还原结果: " + currentReTore);
            success = success && currentReTore;
        }
        return success;
    }

    /**
     * Re-pins one recorded shortcut using the extras saved with it: the stored dialog text,
     * approval flag and EXTRA_SHORTCUT_FROM replace freshly computed ones. Unlike
     * installPinShortcut it reports no stats, and it returns false when pinning is unsupported or
     * anything throws.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean restoreShortcut(Context context, GameShortcutInfo shortcutInfo, RecoverShortcut recoverShortcut) {
        PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider(
                "PatformGameAbilityProvider");
        Bitmap bitmap = null;
        if (provider != null) {
            bitmap = IOUtil.runBlockingOnIO(() -> loadIconForShortcut(provider, context, shortcutInfo));
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        boolean ret = false;
        try {
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                PersistableBundle shortcutExtras = new PersistableBundle();
                shortcutExtras.putString(EXTRA_MESSAGE, recoverShortcut.getExtraMessage());
                shortcutExtras.putBoolean(EXTRA_APPROVAL_DIALOG_DISABLE, recoverShortcut.getExtraApprovalDialogDisable());

                Intent intent = buildLaunchIntent(context, shortcutInfo, true);
                intent.putExtra("EXTRA_SHORTCUT_FROM", recoverShortcut.getShortcutFrom());

                ShortcutCompat.ensureInit();

                ShortcutInfo info = ShortcutInfoFactory.create(context, shortcutInfo.originPackage)
                        .setIcon(Icon.createWithBitmap(bitmap))
                        .setShortLabel(shortcutInfo.name)
                        .setLongLabel(shortcutInfo.name)
                        .setIntent(intent)
                        .setActivity(getLaunchActivity(context))
                        .setExtras(shortcutExtras)
                        .build();

                Intent callbackIntent = new Intent(ACTION_INSTALL_GAME_SHORTCUT);
                callbackIntent.putExtra("appid", shortcutInfo.originPackage);
                callbackIntent.putExtra("subScene", shortcutInfo.source.getInternal().get("subScene"));

                GameLaunchFromProviderImpl.setLaunchFromToIntent(shortcutInfo.packageName, callbackIntent);

                QGLog.w(TAG, "request for PinShortcut shortcutinfo = " + info.toString());

                ret = shortcutManager.requestPinShortcut(info,
                        PendingIntent.getBroadcast(context, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE).getIntentSender());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Sets a boolean flag in each given shortcut's extras, pushes the updated shortcuts, then
     * disables them by id and removes any dynamic copies. The update comes first so the flagged
     * extras are stored before the shortcuts are disabled. Null or empty input returns at once,
     * and failures are swallowed.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateAndDisableShortcuts(Context context, List<ShortcutInfo> shortcutInfos) {
        try {
            if (shortcutInfos == null || shortcutInfos.isEmpty()) {
                return;
            }

            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

            List<String> disabledIds = new ArrayList<>();
            for (ShortcutInfo shortcutInfo : shortcutInfos) {
                disabledIds.add(shortcutInfo.getId());
                PersistableBundle extras = shortcutInfo.getExtras();
                if (extras != null) {
                    // Shortcuts without extras get no flag but are still updated and disabled.
                    extras.putBoolean("isRealmeNoCornerType", true);
                }
            }

            shortcutManager.updateShortcuts(shortcutInfos);
            shortcutManager.disableShortcuts(disabledIds);
            shortcutManager.removeDynamicShortcuts(disabledIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String parseShortcutPkg(String uri) {
        try {
            Intent intent = Intent.parseUri(uri, 0);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                return intent.getStringExtra(EXTRA_SHORTCUT_ID);
            } else {
                if (ACTION_LAUNCH.equals(intent.getAction())) {
                    return intent.getStringExtra("EXTRA_APP");
                } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    Uri shortcutUri = Uri.parse(intent.getDataString());
                    String originalShortcutJson = null;
                    if ("oaps".equals(shortcutUri.getScheme()) && "instant".equals(shortcutUri.getHost())) {
                        originalShortcutJson = intent.getStringExtra("EXTRA_APP");
                    }

                    if ("hap".equals(shortcutUri.getScheme()) && "game".equals(shortcutUri.getHost())) {
                        originalShortcutJson = intent.getStringExtra("EXTRA_APP");
                    }

                    if ("hap".equals(shortcutUri.getScheme()) && "app".equals(shortcutUri.getHost()) && shortcutUri.getPath() != null && shortcutUri.getPath().startsWith("/com.nearme.quickgame")) {
                        String externalMsg = Uri.parse(URLDecoder.decode(shortcutUri.toString())).getQueryParameter("external");
                        if (!TextUtils.isEmpty(externalMsg)) {
                            try {
                                JSONObject jsonObject = new JSONObject(externalMsg);
                                String targetPkg = jsonObject.optString("targetPkg", "");
                                if (!TextUtils.isEmpty(targetPkg)) {
                                    return targetPkg;
                                }
                            } catch (Exception jSONException) {
                                // ignore
                            }
                        }
                    }

                    return originalShortcutJson;
                } else {
                    return null;
                }
            }
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Counts as installed when getWdminiPkgName maps the package to one that is installed.
     * Otherwise the launcher settings provider is asked for its shortcut intents. If that call is
     * unknown (IllegalArgumentException) or returns no bundle or list, the desktop table is
     * scanned instead. A stored intent matches only when parseShortcutPkg equals packageName and
     * its shortcut_origin_pkg extra equals originPackage.
     */
    public static boolean hasShortcutInstalled(Context context, GameShortcutInfo shortcutInfo) {
        String wdminiPkgName = MicroEndManager.INSTANCE.getWdminiPkgName(shortcutInfo.getPackageName());
        if (!TextUtils.isEmpty(wdminiPkgName) && isPackageInstalled(context, wdminiPkgName)) {
            return true;
        }

        String packageName = shortcutInfo.getPackageName();
        ContentResolver contentResolver = context.getContentResolver();
        Uri authorityUri = Uri.parse("content://com.oppo.launcher.settings");
        Bundle bundle = null;
        ArrayList<String> shortcutList = null;
        try {
            bundle = contentResolver.call(authorityUri, "requestGetShortCutIntent", null, null);
        } catch (IllegalArgumentException e) {
            return hasShortcutInLauncherDb(context, shortcutInfo);
        }
        if (bundle == null) {
            QGLog.d(TAG, "requestGetShortCutIntent is null, use old interface: ");
            return hasShortcutInLauncherDb(context, shortcutInfo);
        }
        shortcutList = bundle.getStringArrayList("shortcut_intent_list");
        if (shortcutList == null) {
            QGLog.d(TAG, "intentList is null, use old interface: ");
            return hasShortcutInLauncherDb(context, shortcutInfo);
        }
        // Entries that fail to parse are logged and skipped, so one bad entry does not stop the
        // scan.
        for (String str : shortcutList) {
            QGLog.d(TAG, "getShortcutsList: " + str);
            try {
                Intent shortcut = Intent.parseUri(str, 0);
                if (TextUtils.equals(GameShortcutManager.parseShortcutPkg(str), packageName)
                        && TextUtils.equals(shortcut.getStringExtra("shortcut_origin_pkg"), shortcutInfo.getOriginPackage())) {
                    return true;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Fallback scan of launcher desktop items with itemType=1, using the same two-part match as
     * hasShortcutInstalled. try-with-resources closes the cursor on every exit; a null cursor or
     * any query error gives false.
     */
    public static boolean hasShortcutInLauncherDb(Context context, GameShortcutInfo shortcutInfo) {
        String pkg = shortcutInfo.getPackageName();
        ContentResolver contentResolver = context.getContentResolver();
        Uri launcherUri = Uri.parse("content://com.oppo.launcher.settings/singledesktopitems");
        String[] projection = {"intent"};
        String selection = "itemType=1";
        try (Cursor c = contentResolver.query(launcherUri, projection, selection, null, null)) {
            if (c == null) return false;

            while (c.moveToNext()) {
                String s = c.getString(0);
                try {
                    Intent shortcut = Intent.parseUri(s, 0);
                    if (TextUtils.equals(parseShortcutPkg(s), pkg)
                            && TextUtils.equals(shortcut.getStringExtra("shortcut_origin_pkg"), shortcutInfo.getOriginPackage())) {
                        return true;
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks the ability provider by package name only, without the origin package; false when no
     * provider is registered.
     */
    public static boolean hasShortcutInstalledViaProvider(Context context, GameShortcutInfo shortcutInfo) {
        boolean ret;
        BasePatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider(
                "PatformGameAbilityProvider");
        if (provider != null) {
            ret = provider.hasShortcutInstalled(context, shortcutInfo.packageName);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 查询游戏表中是否存在该游戏的记录
     */
    public static boolean isShortcutExists(Context context, String packageName) {
        try {
            Uri uri = GameShortcutTable.Companion.getActionUri("isShortcutExit");
            String[] words = {packageName};
            Cursor cursor = context.getContentResolver().query(uri, null, null, words, null);
            boolean exists = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts the current game's package and name through the table's insert action URI. The
     * return value is the constant 1 and does not reflect the insert.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static int recordShortcutInsert(Context context) {
        String pkg = InstantGameSDK.getGameInfo().getPkgName();
        String name = InstantGameSDK.getGameInfo().getGameName();
        ContentValues values = new ContentValues();
        Uri uri = GameShortcutTable.Companion.getActionUri("insert");
        values.put("insertPkg", pkg);
        values.put("insertName", name);
        context.getContentResolver().insert(uri, values);
        return 1;
    }

    /**
     * Returns the cached launcher package, or probes fixed launcher package names in order and
     * caches the first installed one. When none is installed it returns the still-empty cache.
     */
    public static String getLauncherPackage(Context context) {
        if (!TextUtils.isEmpty(cachedLauncherPkg)) {
            return cachedLauncherPkg;
        } else if (isPackageInstalled(context, "com.oppo.launcher")) {
            cachedLauncherPkg = "com.oppo.launcher";
            return "com.oppo.launcher";
        } else if (isPackageInstalled(context, "com.oppo.launcher")) {
            cachedLauncherPkg = "com.oppo.launcher";
            return "com.oppo.launcher";
        } else if (isPackageInstalled(context, "com.android.launcher")) {
            cachedLauncherPkg = "com.android.launcher";
            return "com.android.launcher";
        } else if (isPackageInstalled(context, "net.oneplus.launcher")) {
            cachedLauncherPkg = "net.oneplus.launcher";
            return "net.oneplus.launcher";
        } else {
            return cachedLauncherPkg;
        }
    }

    /**
     * getPackageInfo throws for unknown packages; that is caught and read as not installed.
     */
    public static boolean isPackageInstalled(Context context, String targetPkg) {
        PackageManager pm = context.getPackageManager();
        boolean value;
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(targetPkg, 0);
            value = pkgInfo != null;
        } catch (Exception e) {
            e.printStackTrace();
            value = false;
        }
        return value;
    }

    /**
     * Builds a ShortcutInfo without pinning it. The Source records scene api, the runtime.source
     * system property as original, and internal subScene api. Approval-dialog disabling follows
     * the installPinShortcut rule but tolerates a missing provider, in which case no icon is
     * loaded either.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static ShortcutInfo createShortcutInfo(String pkg, String name, Context context) {
        Source source = new Source();
        source.putExtra("scene", "api");

        String originSource = System.getProperty("runtime.source");
        source.putExtra("original", originSource);

        source.putInternal("subScene", "api");

        GameShortcutInfo shortcutInfo = GameShortcutManager2.INSTANCE.buildShortcutInfo(name, pkg, source, true);
        PersistableBundle shortcutExtras = new PersistableBundle();

        PatformGameAbilityProvider abilityProvider =
                (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
        if (shortcutInfo.noDialog && abilityProvider != null && abilityProvider.isCustomDialogSupportedLauncher(context)) {
            shortcutExtras.putBoolean(EXTRA_APPROVAL_DIALOG_DISABLE, true);
        }

        Bitmap bitmap = null;
        if (abilityProvider != null) {
            bitmap = IOUtil.runBlockingOnIO(() -> loadIconForGame(abilityProvider, context, shortcutInfo));
        }

        ShortcutCompat.ensureInit();

        return ShortcutInfoFactory.create(context, shortcutInfo.originPackage)
                .setIcon(Icon.createWithBitmap(bitmap))
                .setShortLabel(shortcutInfo.name)
                .setLongLabel(shortcutInfo.name)
                .setIntent(buildLaunchIntent(context, shortcutInfo, false))
                .setActivity(getLaunchActivity(context))
                .setExtras(shortcutExtras)
                .build();
    }

    /**
     * Value object read by every install, restore and detection path; its private constructor
     * copies each GameShortcutInfoBuilder field as is.
     */
    public static class GameShortcutInfo {

        /**
         * originPackage is the id given to ShortcutInfoFactory and the value of the
         * shortcut_origin_pkg extra; packageName goes into the hap URI and EXTRA_APP.
         */
        public String originPackage;
        public String packageName;
        /**
         * Appended to the URI with no separator added, so "/p" after package a.b gives .../a.b/p.
         */
        public String path;
        public String name;
        /**
         * Fetched as a bitmap through the ability provider's getIconBitmap.
         */
        public Uri icon;
        public String type;
        public Source source;
        /**
         * String resource id formatted with name as the pin dialog text; 0 or any id that fails
         * lookup triggers the built-in fallback text.
         */
        public int msgType;
        public boolean noDialog;

        public String getOriginPackage() {
            return originPackage;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getName() {
            return name;
        }

        public Uri getIconUri() {
            return icon;
        }

        private GameShortcutInfo(GameShortcutInfoBuilder builder) {
            this.originPackage = builder.originPackage;
            this.packageName = builder.packageName;
            this.path = builder.path;
            this.name = builder.name;
            this.icon = builder.icon;
            this.type = builder.type;
            this.source = builder.source;
            this.msgType = builder.msgType;
            this.noDialog = builder.noDialog;
        }

        /**
         * Setters return the builder for chaining; fields never set stay null, 0 or false in the
         * built object.
         */
        public static class GameShortcutInfoBuilder {

            public String originPackage;
            public String packageName;
            public String path;
            public String name;
            public Uri icon;
            public String type;
            public Source source;
            public int msgType;
            public boolean noDialog;

            public GameShortcutInfoBuilder setOriginPackage(String originPackage) {
                this.originPackage = originPackage;
                return this;
            }

            public GameShortcutInfoBuilder setPackageName(String packageName) {
                this.packageName = packageName;
                return this;
            }

            public GameShortcutInfoBuilder setPath(String path) {
                this.path = path;
                return this;
            }

            public GameShortcutInfoBuilder setName(String label) {
                this.name = label;
                return this;
            }

            public GameShortcutInfoBuilder setIcon(Uri icon) {
                this.icon = icon;
                return this;
            }

            public GameShortcutInfoBuilder setType(String type) {
                this.type = type;
                return this;
            }

            public GameShortcutInfoBuilder setSource(Source source) {
                this.source = source;
                return this;
            }

            public GameShortcutInfoBuilder setMsgType(int msgType) {
                this.msgType = msgType;
                return this;
            }

            public GameShortcutInfoBuilder setNoDialog(boolean noDialog) {
                this.noDialog = noDialog;
                return this;
            }

            public GameShortcutInfo build() {
                return new GameShortcutInfo(this);
            }
        }

        @Override
        public String toString() {
            return "GameShortcutInfo{" +
                    "originPackage='" + originPackage + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", path='" + path + '\'' +
                    ", name='" + name + '\'' +
                    ", icon=" + icon +
                    ", type='" + type + '\'' +
                    ", source=" + source +
                    ", msgType=" + msgType +
                    ", noDialg=" + noDialog +
                    '}';
        }
    }
}
