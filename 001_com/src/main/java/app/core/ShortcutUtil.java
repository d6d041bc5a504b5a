package app.core;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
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

import androidx.annotation.StringRes;

import com.heytap.cdo.instant.jits.domain.dto.InstantStatusDto;
import com.nearme.instant.game.dispatch.GameDispatchUtil;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import org.brivirel.statistics.Source;
import com.nearme.instant.game.stat.impl.GameLaunchFromProviderImpl;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.instant.quickgame.R;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.shortcut.ShortCutStatisticsManager;
import com.nearme.play.sdk.shortcut.XGameShortcutCreater;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.IOUtil;
import com.nearme.play.sdk.utils.PackageUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ShortcutUtil {

    public static final String LOG_TAG = "ShortcutUtil";
    /**
     * Launcher packages probed by shouldHideApprovalDialog in the order OPPO, AOSP, OnePlus; the
     * first one installed is the only one whose meta-data is read.
     */
    public static final String OPPO_LAUNCHER = "com.oppo.launcher";
    public static final String AOSP_LAUNCHER = "com.android.launcher";
    public static final String ONEPLUS_LAUNCHER = "net.oneplus.launcher";
    /**
     * Boolean meta-data key read from the chosen launcher's application info; its value is what
     * shouldHideApprovalDialog caches.
     */
    public static final String HIDE_DIALOG_KEY = "hide_dialog_when_create_shortcut";
    public static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";//移除桌面的action
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    /**
     * Extra keys on the ACTION_INSTALL_GAME_SHORTCUT broadcast sent after an install; EXTRA_APP_ID
     * is also put on the legacy INSTALL_SHORTCUT intent itself.
     */
    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_APP_NAME = "appName";
    /**
     * Action of the broadcast sent through the PendingIntent that serves as the default success
     * callback whenever the caller passes no IntentSender of its own.
     */
    public static final String ACTION_INSTALL_GAME_SHORTCUT = "com.nearme.instant.action.install_shortcut";
    /**
     * Key for the formatted prompt text in the pinned shortcut's PersistableBundle extras; the key
     * is left out when the text is empty.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Format string taking one argument; installShortcutWithMessageRes fills it with its third
     * parameter, and the GameShortcutInfo builders pass the resource id as the message type.
     */
    @StringRes
    public static final int SHORTCUT_MESSAGE_RES = R.string.qg_create_shortcuts_on_android_o;

    /**
     * Null until some launcher's meta-data is found to contain HIDE_DIALOG_KEY; after that
     * shouldHideApprovalDialog returns this value without asking PackageManager again. When no
     * launcher or key is found it stays null, so every later call queries again.
     */
    public static Boolean hideDialogCache;


    /**
     * Asks the platform ability provider whether a quick-app shortcut for pkgName exists; when no
     * provider is registered the answer is false.
     */
    public static boolean isQuickAppShortcutInstalled(Context context, String pkgName) {
        boolean res = false;
        PatformGameAbilityProvider pp = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
        if (pp != null) {
            res = pp.hasShortcutInstalled(context, pkgName);
        }
        QGLog.d(LOG_TAG, "isQuickAppShortcutInstall; pkg=" + pkgName + ", res=" + res);
        return res;
    }

    /**
     * Builds a type "2" GameShortcutInfo for pkgName, with path used as the name, the host's
     * gamePackage as origin and no source, and lets GameShortcutManager look it up through its
     * provider. Both createShortcutFor methods call this with an empty path before doing any other
     * work.
     */
    public static boolean isQuickGameShortcutInstalled(GameActivity context, String pkgName, String path) {
        boolean res = false;
        GameShortcutManager.GameShortcutInfo.GameShortcutInfoBuilder build = new GameShortcutManager.GameShortcutInfo.GameShortcutInfoBuilder();
        build.setPackageName(pkgName)
                .setType("2")
                .setOriginPackage(context.gamePackage)
                .setIcon(GameCacheManager.getInstance().getIconUri(pkgName))
                .setName(path)
                .setSource(null)
                .setMsgType(SHORTCUT_MESSAGE_RES);
        GameShortcutManager.GameShortcutInfo shortcutInfo = build.build();
        res = GameShortcutManager.hasShortcutInstalledViaProvider(context, shortcutInfo);
        QGLog.d(LOG_TAG, "isQuickGameShortcutInstall; pkg=" + pkgName + ", name=" + path + ", res=" + res);
        return res;
    }

    /**
     * Same as isShortcutInstalledWithPath with an empty path, so on Android O and later the id
     * matched is the bare package name.
     */
    public static boolean isShortcutInstalled(Context context, String pkgName) {
        return isShortcutInstalledWithPath(context, pkgName, "");
    }

    /**
     * On O and later, a pinned shortcut with id buildShortcutId(pkgName, path) answers true at
     * once; otherwise, and always below O, the legacy lookup decides, so a shortcut not pinned
     * through ShortcutManager can still be reported as present.
     */
    public static boolean isShortcutInstalledWithPath(Context context, String pkgName, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPinnedShortcutInstalled(context, pkgName, path)) {
            return true;
        }
        return isShortcutInstalledLegacy(context, pkgName, path);
    }

    /**
     * True when findPinnedShortcut finds an id match; since that method returns null on any
     * exception, a failed query reads as not installed.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isPinnedShortcutInstalled(Context context, String pkgName, String path) {
        ShortcutInfo shortcutInfo = findPinnedShortcut(context, pkgName, path);
        return shortcutInfo != null;
    }

    /**
     * The context is cast to GameActivity, so any other Context type throws ClassCastException
     * here; GameShortcutManager2 resolves the shortcut info from the package name.
     */
    public static boolean isShortcutInstalledLegacy(Context context, String pkgName, String path) {
        GameShortcutManager.GameShortcutInfo shortInfo = GameShortcutManager2.INSTANCE.resolveShortcutInfo((GameActivity) context, pkgName, null, false);
        return GameShortcutManager.isShortcutInstalled(context, shortInfo);
    }

    /**
     * Tags the request as the exitApp sub-scene of a dialog, with the runtime.source system
     * property as original, and installs with the standard message. By position, pkgName becomes
     * the shortcut id and appName becomes the label and the message argument.
     */
    public static boolean installExitAppShortcut(Context context, String pkgName, String appName, Bitmap icon) {
        Source source = new Source();
        source.putExtra("scene", "dialog");
        source.putExtra("original", System.getProperty("runtime.source"));
        source.putInternal("subScene", "exitApp");
        return installShortcutWithMessageRes(context, pkgName, appName, icon, source, SHORTCUT_MESSAGE_RES);
    }

    /**
     * By position, the second parameter is the shortcut id and the third is the label, which also
     * fills the message format. A messageRes of 0 sends no message. The path handed on is "", so
     * the id equals the second parameter.
     */
    public static boolean installShortcutWithMessageRes(Context context, String appName, String appPackage, Bitmap
            icon, Source gameSource, @StringRes int messageRes) {
        String message = messageRes != 0 ? context.getString(messageRes, appPackage) : null;
        return installShortcutWithChecks(context, appName, "", appPackage, icon, gameSource, message, null);
    }

    /**
     * Rejects a null icon before anything else, then chooses the route by SDK level. The
     * parameters are positional: appName is the id, path the sub-path and appPackage the label;
     * below O they go on in the order (id, path, label).
     */
    public static boolean installShortcutWithChecks(Context context, String appName, String path, String appPackage, Bitmap
            icon, Source gameSource, String message, IntentSender successCallback) {
        if (icon == null) {
            QGLog.w(LOG_TAG, "install fail,icon == null,pkg=" + appName + ",path=" + path + ",appName=" + appPackage);
            return false;
        }

        boolean installResult;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            installResult = installShortcutBelowOreo(context, appName, path, appPackage, icon, gameSource,
                    successCallback);
        } else {
            installResult = installPinShortcut(context, appName, path, null, appPackage, icon, gameSource, message, successCallback);
        }
        return installResult;
    }

    /**
     * Pin request that respects the launcher's approval-dialog setting; appId and appName form the
     * id and appPkg is the label.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean installPinShortcut(Context context, String appId, String appName, String miniappId, String appPkg, Bitmap icon, Source gameSource, String message, IntentSender successCallback) {
        return requestPinnedShortcut(context, appId, appName, miniappId, appPkg, icon, gameSource, message, successCallback, false);
    }

    /**
     * Returns true when the launcher accepted the pin request, not when the user has confirmed it;
     * confirmation arrives later through the IntentSender. Returns false when ShortcutManager is
     * missing, pinning is unsupported, or any exception is thrown, which includes a null
     * gameSource.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean requestPinnedShortcut(Context context, String appId, String appName, String miniappId, String appPkg, Bitmap icon, Source gameSource, String message, IntentSender successCallback, boolean ignoreApproveDialogSetting) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        boolean aboveOreoRet = false;
        if (shortcutManager != null) {
            try {
                if (shortcutManager.isRequestPinShortcutSupported()) {
                    PersistableBundle bundle = new PersistableBundle();
                    if (!TextUtils.isEmpty(message)) {
                        bundle.putString(EXTRA_MESSAGE, message);
                    }
                    // The dialog-disable flag is added only when the launcher meta-data asks for
                    // it and ignoreApproveDialogSetting is false, which is what installPinShortcut
                    // passes.
                    if (shouldHideApprovalDialog(context) && !ignoreApproveDialogSetting) {
                        bundle.putBoolean("approval_dialog_disable", true);
                    }
                    // ShortcutCompat is initialised before ShortcutInfoFactory builds anything;
                    // every builder use in this class keeps that order.
                    ShortcutCompat.ensureInit();
                    // findPinnedShortcut rebuilds this same id from package and path to find the
                    // shortcut later.
                    String shortId = buildShortcutId(appId, appName);
                    ShortcutInfo info = ShortcutInfoFactory.create(context, shortId)
                            .setIcon(Icon.createWithBitmap(icon))
                            .setShortLabel(appPkg)
                            .setLongLabel(appPkg)
                            .setIntent(buildShortcutIntent(context, appId, appName, miniappId, gameSource))
                            .setActivity(findShortcutActivity(context))
                            .setExtras(bundle)
                            .build();
                    if (info == null) {
                        QGLog.e(LOG_TAG, "ShortcutInfo is null");
                    } else {
                        QGLog.w(LOG_TAG, info.toString());
                    }
                    // Default completion broadcast: the extras carry the id, the label and the
                    // path, plus the source's subScene when one was set, e.g. "exitApp" from
                    // installExitAppShortcut.
                    Intent afterInstalledIntent = new Intent(ACTION_INSTALL_GAME_SHORTCUT);
                    afterInstalledIntent.putExtra(EXTRA_APP_ID, appId);
                    afterInstalledIntent.putExtra(EXTRA_APP_NAME, appPkg);
                    afterInstalledIntent.putExtra("path", appName);
                    String subScene = gameSource.getInternal().get("subScene");
                    if (subScene != null) {
                        afterInstalledIntent.putExtra("subScene", subScene);
                    }
                    GameLaunchFromProviderImpl.setLaunchFromToIntent(appId, afterInstalledIntent);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every default callback resolve
                    // to one PendingIntent whose extras are replaced by the latest request; a
                    // caller-supplied sender is used unchanged.
                    IntentSender intentSender = successCallback == null
                            ? PendingIntent.getBroadcast(context, 0, afterInstalledIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender()
                            : successCallback;
                    aboveOreoRet = shortcutManager.requestPinShortcut(info, intentSender);
                }
            } catch (Exception e) {
                e.printStackTrace();
                QGLog.w(LOG_TAG, "installAboveOreoInner fail,Exception,pkg=" + appId + ",path=" + appName + ",appName=" + appPkg);
            }
        }
        return aboveOreoRet;
    }

    /**
     * Parameters arrive as (id, path, label) and are forwarded to installOnBaseLauncher with an
     * empty miniappId.
     */
    public static boolean installShortcutBelowOreo(Context context, String appName, String appPackage, String appPath, Bitmap icon,
                                                   Source gameSource, IntentSender successCallback) {
        return installOnBaseLauncher(context, appName, appPackage, "", appPath, icon, gameSource, successCallback);
    }

    /**
     * Legacy install: broadcasts INSTALL_SHORTCUT and returns true once the broadcast is sent,
     * whatever the launcher does with it. By position the strings are id, path, miniappId, label.
     */
    public static boolean installOnBaseLauncher(Context context, String appName, String appPackage, String miniappId, String appPath,
                                                Bitmap icon, Source gameSource, IntentSender successCallback) {
        if (icon == null) {
            QGLog.w(LOG_TAG, "installOnBase fail,icon == null,pkg=" + appName + ",path=" + appPackage + ",appName=" + appPath);
            return false;
        }

        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, buildShortcutIntent(context, appName, appPackage, miniappId, gameSource));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appPath);
        // Asks the launcher not to add a second copy of a shortcut that already exists.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(EXTRA_APP_ID, appName);
        final IntentSender intentSender;
        if (successCallback == null) {
            Intent afterInstalledIntent = new Intent(ACTION_INSTALL_GAME_SHORTCUT);
            afterInstalledIntent.putExtra(EXTRA_APP_ID, appName);
            afterInstalledIntent.putExtra(EXTRA_APP_NAME, appPath);
            afterInstalledIntent.putExtra("path", appPackage);
            String subScene = gameSource.getInternal().get("subScene");
            if (subScene != null) {
                afterInstalledIntent.putExtra("subScene", subScene);
            }
            // FLAG_IMMUTABLE is added only on M and later, where it exists; request code 0 matches
            // requestPinnedShortcut, so both resolve to the same PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, afterInstalledIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            intentSender = pendingIntent.getIntentSender();
        } else {
            intentSender = successCallback;
        }
        // Ordered broadcast with a final result receiver that runs after the other receivers have
        // handled the intent. It then checks whether the shortcut is now visible and fires the
        // success sender at once if so, or after 300 ms if not; the sender is fired in both cases.
        context.sendOrderedBroadcast(shortcut, null, new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context1, Intent intent) {
                // appName and appPackage here are this method's id and path parameters.
                final int delay = isShortcutInstalledWithPath(context1, appName, appPackage) ? 0 : 300;
                HandlerUtil.getInstance().getMainHandler().postDelayed(() -> sendIntentSender(intentSender, context1), delay);
            }

            private void sendIntentSender(IntentSender intentSender, Context context) {
                try {
                    // A sender that can no longer be sent is ignored, so the caller receives no
                    // signal in that case.
                    intentSender.sendIntent(context, 0, null, null, null);
                } catch (IntentSender.SendIntentException ignore) {
                }
            }
        }, null, -1, null, null);
        return true;
    }

    /**
     * Reads only the first installed launcher among OPPO, AOSP and OnePlus. Only a launcher whose
     * meta-data contains HIDE_DIALOG_KEY produces a cached answer; no launcher, no key or a
     * NameNotFoundException returns false without caching.
     */
    public static boolean shouldHideApprovalDialog(Context context) {
        if (hideDialogCache != null) {
            return hideDialogCache;
        }

        ApplicationInfo info;
        try {
            // The order of checks sets priority: with both the OPPO and OnePlus launchers
            // installed, only the OPPO one is read.
            if (PackageUtil.hasPackageInstalled(context, OPPO_LAUNCHER)) {
                info = context.getPackageManager().getApplicationInfo(OPPO_LAUNCHER, PackageManager.GET_META_DATA);
            } else if (PackageUtil.hasPackageInstalled(context, AOSP_LAUNCHER)) {
                info = context.getPackageManager().getApplicationInfo(AOSP_LAUNCHER, PackageManager.GET_META_DATA);
            } else if (PackageUtil.hasPackageInstalled(context, ONEPLUS_LAUNCHER)) {
                info = context.getPackageManager().getApplicationInfo(ONEPLUS_LAUNCHER, PackageManager.GET_META_DATA);
            } else {
                QGLog.w(LOG_TAG, "CANNOT get launcher info");
                return false;
            }
            Bundle extra = info.metaData;
            if (extra != null && extra.containsKey(HIDE_DIALOG_KEY)) {
                // containsKey has already held, so the default of false applies only when the
                // stored value is not a boolean.
                boolean hide = extra.getBoolean(HIDE_DIALOG_KEY, false);
                QGLog.d(LOG_TAG, "KEY_HIDE_DIALOG_WHEN_CREATE_SHORTCUT:" + hide);
                hideDialogCache = hide;
                return hideDialogCache;
            }
        } catch (PackageManager.NameNotFoundException e) {
            QGLog.w(LOG_TAG, "cannot get launcher's package info");
        }
        return false;
    }

    /**
     * Constant true; callers get no per-device check from it.
     */
    public static boolean isShortcutSupported() {
        return true;
    }


    /**
     * Fetches valid game info for pkgName. Only when that succeeds with a non-null
     * InstantStatusDto does it record the prompt acceptance, ask the platform provider to install
     * with the dto name and the fetched icon, and record success or failure. A failed fetch or a
     * null dto ends without any statistic.
     */
    public static void createQuickAppShortcut(final GameActivity host, final String pkgName) {
        GameInfoFetcher.getValidGameInfo(host, pkgName, true, new GameInfoFetcher.GameInfoCallback() {
            @Override
            public void onGameInfoResult(boolean success, String resultPkg, long cost, String msg,
                                 int retCode, String retMsg, RemoteGameInfo gameInfo, InstantStatusDto dto, Bitmap iconBitmap) {
                if (success) {
                    if (dto != null) {
                        Source source = new Source();
                        source.putExtra("scene", "dialog");
                        source.putExtra("original", System.getProperty("runtime.source"));
                        source.putInternal("subScene", "exitApp");
                        System.getProperty("runtime.source");
                        ShortCutStatisticsManager.getDefault().recordShortcutPromptAccept(pkgName,null);
                        boolean res = false;
                        // With no provider registered, res stays false and the attempt is recorded
                        // as failed.
                        PatformGameAbilityProvider pp = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
                        if (pp != null) {
                            res = pp.shortCutInstall(host, pkgName, dto.getName(), iconBitmap);
                        }
                        if (res) {
                            ShortCutStatisticsManager.getDefault().recordShortcutCreateSuccess(pkgName);
                        } else {
                            ShortCutStatisticsManager.getDefault().recordShortcutCreateFailed(pkgName);
                        }
                        QGLog.d(LOG_TAG, "createQuickAppShortcut; pkg=" + pkgName + ", ret=" + res);
                    }
                }
            }
        });
    }

    /**
     * Ad-driven request, reported with source code 3. The callback receives -1 when the shortcut
     * or micro-end already exists, 0 or -7 from a micro-end install, and otherwise whatever the
     * native install path reports.
     */
    public static void createShortcutForAd(final GameActivity activity, final ShortcutCallback callback) {
        MainThreadCallback shortcutResultCallback = MainThreadCallback.create(activity, callback);
        if (isQuickGameShortcutInstalled(activity, activity.gamePackage, "")) {
            shortcutResultCallback.onCallback(-1, "shortcut already exist");
            QGLog.d("GameShortcutManager", "createShortcutForAD already exists");
            GameStatManager.getInstance().reportShortcutResult(activity.gamePackage, 3, -1);
        } else {
            QGLog.d("XGame_Shortcut_TAG", "广告发起加桌操作..");
            // MicroEndManager picks the route: an unsupported download or a fallback goes to the
            // native shortcut install, an installed micro-end counts as already present, and
            // download progress is reported by state.
            MicroEndManager.INSTANCE.checkAndInstall(activity, activity.gamePackage, new MicroEndManager.ManagerCallback() {

                @Override
                public void onDownloadUnsupported() {
                    installShortcutFromCallback(activity, shortcutResultCallback, 3);
                }

                @Override
                public void onInstalled(String pkg) {
                    QGLog.d("GameShortcutManager", "createShortcutForAD: 微端已安装 apkPkg=" + pkg);
                    shortcutResultCallback.onCallback(-1, "micro-end already installed");
                    GameStatManager.getInstance().reportShortcutResult(activity.gamePackage, 3, -1);
                }

                @Override
                public void onDownloadState(String pkg, AntiAddictionState.InstallState state) {
                    // Only states 6 and 4 reach the callback, as success and failure; any other
                    // state produces no callback or statistic.
                    if (state.state == 6) {
                        shortcutResultCallback.onCallback(0, "micro-end install success");
                        GameStatManager.getInstance().reportShortcutResult(activity.gamePackage, 3, 0);
                    } else if (state.state == 4) {
                        shortcutResultCallback.onCallback(-7, "micro-end install failed");
                        GameStatManager.getInstance().reportShortcutResult(activity.gamePackage, 3, -7);
                    }
                }

                @Override
                public void onFallbackToNative() {
                    installShortcutFromCallback(activity, shortcutResultCallback, 3);
                }

                @Override
                public void onDownloadStart() {
                    // The download start is counted as a shortcut-create attempt for source 3
                    // before any result is known.
                    GameStatManager.getInstance().reportShortcutCreate(activity.gamePackage, 3);
                }
            });
        }
    }

    /**
     * Game-requested variant, reported with source code 1. Before MicroEndManager it also stops
     * with -1 when the engine has collection open and the game collected, and with -3 when
     * XGameShortcutCreater's strategy check returns false; neither early return reports a
     * statistic.
     */
    public static void createShortcutForRunningGame(final GameActivity activity, final ShortcutCallback callback) {
        final MainThreadCallback shortcutResultCallback = MainThreadCallback.create(activity, callback);
        if (isQuickGameShortcutInstalled(activity, activity.gamePackage, "")) {
            shortcutResultCallback.onCallback(-1, "short already exist");
            QGLog.d("GameShortcutManager", "createShortcutForRunningGame already exists");
            GameStatManager.getInstance().reportShortcutResult(activity.gamePackage, 1, -1);
        } else {
            IGameEngineHelper engineHelper = InstantGameSDK.getGameEngineHelper();
            if (engineHelper != null && engineHelper.isGameCollectedOpen() && engineHelper.hasGameCollected()) {
                shortcutResultCallback.onCallback(-1, "short already exist");
                return;
            }
            QGLog.d("XGame_Shortcut_TAG", "cp发起加桌操作..");
            // This runs after both existence checks, so an existing shortcut or a collected game
            // returns before the strategy check is reached.
            if (!XGameShortcutCreater.getInstance().assertShowStrategyThenMark(activity.gamePackage, false, true, true)) {
                shortcutResultCallback.onCallback(-3, "refused, platform limit.");
                return;
            }
            MicroEndManager.INSTANCE.checkAndInstall(activity, activity.gamePackage, new MicroEndManager.ManagerCallback() {
                @Override
                public void onDownloadUnsupported() {
                    installShortcutFromCallback(activity, shortcutResultCallback, 1);
                }

                @Override
                public void onInstalled(String pkg) {
                    QGLog.d("GameShortcutManager", "createShortcutForRunningGame: 微端已安装 apkPkg=" + pkg);
                    shortcutResultCallback.onCallback(-1, "micro-end already installed");
                    GameStatManager.getInstance().reportShortcutResult(activity.gamePackage, 1, -1);
                }

                @Override
                public void onDownloadState(String pkg, AntiAddictionState.InstallState state) {
                    // Same state mapping as in createShortcutForAd, reported with source 1.
                    if (state.state == 6) {
                        shortcutResultCallback.onCallback(0, "micro-end install success");
                        GameStatManager.getInstance().reportShortcutResult(activity.gamePackage, 1, 0);
                    } else if (state.state == 4) {
                        shortcutResultCallback.onCallback(-7, "micro-end install failed");
                        GameStatManager.getInstance().reportShortcutResult(activity.gamePackage, 1, -7);
                    }
                }

                @Override
                public void onFallbackToNative() {
                    installShortcutFromCallback(activity, shortcutResultCallback, 1);
                }

                @Override
                public void onDownloadStart() {
                    GameStatManager.getInstance().reportShortcutCreate(activity.gamePackage, 1);
                }
            });
        }
    }

    /**
     * Entry point for both MicroEndManager routes; reportFrom (1 or 3 in this class) is passed
     * through to every statistic the install reports.
     */
    public static void installShortcutFromCallback(GameActivity activity, MainThreadCallback callback, int reportFrom) {
        postShortcutInstall(activity, callback, reportFrom);
    }

    /**
     * The shortcut type, package, path, game name and game package are read from the activity on
     * the calling thread before posting. Icon loading then runs on the sub handler, and
     * loadIconThenInstall posts back to the main handler.
     */
    public static void postShortcutInstall(final GameActivity activity, final MainThreadCallback callback, final int reportFrom) {
        final String shortcutType = activity.getShortcutType();
        final String shortcutPackage = activity.getShortcutPackage();
        final String shortcutPath = activity.getShortcutPath();
        final String appName = activity.gameName;
        final String appPackage = activity.gamePackage;
        HandlerUtil.getInstance().getSubHandler().post(() ->
                loadIconThenInstall(activity, appPackage, callback, reportFrom, shortcutType, shortcutPackage, shortcutPath, appName));
    }

    /**
     * Loads the icon through the ability provider from the cached icon URI. A missing provider or
     * any exception leaves it null, which the next step turns into error -2. The install step is
     * posted to the main handler even when no icon was found.
     */
    public static void loadIconThenInstall(GameActivity activity, String appPackage, MainThreadCallback callback, int reportFrom, String shortcutType, String shortcutPackage, String shortcutPath, String appName) {
        Bitmap icon = null;
        try {
            PatformGameAbilityProvider abilityProvider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
            if (abilityProvider != null) {
                icon = abilityProvider.getIconBitmap(activity, GameCacheManager.getInstance().getIconUri(appPackage));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap finalIcon = icon;
        HandlerUtil.getInstance().getMainHandler().post(() ->
                doInstallShortcutAfterMicroEndCheck(activity, appPackage, finalIcon, callback, reportFrom, shortcutType, shortcutPackage, shortcutPath, appName));
    }

    /**
     * Runs on the main handler. A finishing or destroyed activity stops the flow with only a log
     * line, so the callback is not invoked in that case.
     */
    public static void doInstallShortcutAfterMicroEndCheck(GameActivity activity, String appPackage, Bitmap icon,
                                                           MainThreadCallback callback,
                                                           int reportFrom,
                                                           String shortcutType, String shortcutPackage, String shortcutPath, String appName) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            QGLog.w("GameShortcutManager", "doInstallShortcutAfterMicroEndCheck: Activity 已结束 pkg=" + appPackage);
        } else if (icon == null) {
            callback.onCallback(-2, "icon not found");
            QGLog.d("GameShortcutManager", "doInstallShortcutAfterMicroEndCheck icon null pkg=" + appPackage);
            GameStatManager.getInstance().reportShortcutResult(appPackage, reportFrom, -2);
        } else {
            Source gameSource = new Source();
            gameSource.putExtra("scene", "dialog");
            gameSource.putExtra("original", System.getProperty("runtime.source"));
            gameSource.putInternal("subScene", "exitApp");

            GameShortcutManager.GameShortcutInfo.GameShortcutInfoBuilder build = new GameShortcutManager.GameShortcutInfo.GameShortcutInfoBuilder();
            // Shortcut type "1" with a non-empty shortcut package targets that package and path;
            // any other combination falls back to the game's own package as type "2". Origin, icon
            // URI, name and source always come from the running game.
            if ("1".equals(shortcutType) && !TextUtils.isEmpty(shortcutPackage)) {
                build.setPackageName(shortcutPackage).setPath(shortcutPath).setType(shortcutType);
            } else {
                build.setPackageName(appPackage).setType("2");
            }
            build.setOriginPackage(appPackage)
                    .setIcon(GameCacheManager.getInstance().getIconUri(appPackage))
                    .setName(appName)
                    .setSource(gameSource)
                    .setMsgType(SHORTCUT_MESSAGE_RES);

            PatformGameAbilityProvider abilityProvider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
            // A launcher that supports the provider's custom dialog gets a no-dialog info and goes
            // through activity.createShortcut, as does every device below O.
            boolean isCustomDialogProviderEnable = false;
            if (abilityProvider != null) {
                isCustomDialogProviderEnable = abilityProvider.isCustomDialogSupportedLauncher(activity);
            }
            if (isCustomDialogProviderEnable) {
                build.setNoDialog(true);
            }

            GameShortcutManager.GameShortcutInfo shortcutInfo = build.build();

            boolean installed;
            // On O and later with no custom dialog, GameShortcutManager installs with the icon
            // already loaded; the boolean result is only logged here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isCustomDialogProviderEnable) {
                installed = GameShortcutManager.installShortcutWithIcon(activity, shortcutInfo, icon, reportFrom);
                QGLog.d("GameShortcutManager", "doInstallShortcutAfterMicroEndCheck; pkg=" + appPackage +
                        ", from=" + reportFrom + ", ret=" + installed);
            } else {
                boolean trunkIconMicroView = false;
                // trunkIconMicroView is false and no extra object is passed; reportFrom is handed
                // on unchanged.
                activity.createShortcut(shortcutInfo, trunkIconMicroView, null, false, reportFrom);
            }
        }
    }

    /**
     * 构建桌面 Shortcut Intent（含 OPPO/OnePlus Launcher 兼容处理与 package 设置）。
     */
    public static Intent buildShortcutIntent(Context context, String appId, String appName, String miniappId, Source gameSource) {
        String launcherPackage = "com.android.launcher";
        String defaultLauncherPackage = "com.oppo.launcher";
        // The launch statistics come from ShortCutStatisticsManager with the code "8001" and
        // travel URL-encoded in the URI's f parameter.
        JSONObject launcherFrom = ShortCutStatisticsManager.getDefault().getLauncherFromInQuickApp(appId, "8001");
        Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("oaps://instant/app/" + appId + appName + "?f=" + Uri.encode(launcherFrom.toString())));
        shortcutIntent.setPackage(context.getPackageName());
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        shortcutIntent.putExtra("EXTRA_APP", appId);
        if (!TextUtils.isEmpty(appName)) {
            shortcutIntent.putExtra("EXTRA_PATH", appName);
        }
        // A non-empty miniappId marks the source as "smartprogram"; the callers in this class pass
        // null or "", giving "shortcut". gameSource is changed in place, so the caller's Source
        // also carries the type and launcher package afterwards.
        if (TextUtils.isEmpty(miniappId)) {
            gameSource.setType("shortcut");
        } else {
            gameSource.setType("smartprogram");
        }
        // The launcher package stored in the source comes from the first installed-package check
        // that matches; if none matches or a check throws, com.oppo.launcher is used.
        try {
            if (PackageUtil.hasPackageInstalled(context, "net.oneplus.launcher")) {
                launcherPackage = "com.oppo.launcher";
            } else if (PackageUtil.hasPackageInstalled(context, "com.android.launcher")) {
                launcherPackage = "com.android.launcher";
            } else if (PackageUtil.hasPackageInstalled(context, "net.oneplus.launcher")) {
                launcherPackage = ONEPLUS_LAUNCHER;
            } else {
                QGLog.w("ShortcutUtil", "CANNOT get launcher info");
                launcherPackage = defaultLauncherPackage;
            }
        } catch (Exception e) {
            launcherPackage = defaultLauncherPackage;
            QGLog.w("ShortcutUtil", "cannot get launcher's package info");
        }
        gameSource.setPackageName(launcherPackage);
        // Entry data is moved, not copied: it is written into the new source and removed from the
        // current one, so a shortcut built afterwards does not get it. The current source becomes
        // "original" only when none was set.
        Source gameSourceCurrented = Source.currentSource();
        if (gameSourceCurrented != null) {
            if (gameSourceCurrented.getInternal().containsKey("entry")) {
                gameSource.putInternal("entry", gameSourceCurrented.getEntry().toJson().toString());
                gameSourceCurrented.getInternal().remove("entry");
            }
            if (!gameSource.getExtra().containsKey("original")) {
                gameSource.putExtra("original", gameSourceCurrented.toJson().toString());
            }
        }
        // Source, mode 1 and the launch_from_shortcut marker ride as extras; the pinned route sets
        // this intent on ShortcutInfo and the legacy route puts it in EXTRA_SHORTCUT_INTENT.
        shortcutIntent.putExtra("EXTRA_SOURCE", gameSource.toJson().toString());
        shortcutIntent.putExtra("EXTRA_MODE", 1);
        shortcutIntent.putExtra("EXTRA_FROM_SHORTCUT", "launch_from_shortcut");
        return shortcutIntent;
    }

    /**
     * 在宿主 Manifest 的 activity 中定位带 tp=sc_a meta-data 的入口 Component。
     */
    public static ComponentName findShortcutActivity(Context context) {
        ComponentName componentName = null;
        try {
            PackageManager manager = context.getPackageManager();
            // GET_ACTIVITIES lists the activities without their meta-data, so each one is looked
            // up again with GET_META_DATA.
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfos = packageInfo.activities;
            if (activityInfos != null && activityInfos.length > 0) {
                QGLog.i(LOG_TAG, "get activityInfos:" + activityInfos.length);
                // The first activity whose tp meta-data equals "sc_a" wins; activities with no
                // meta-data are skipped.
                for (ActivityInfo aInfo : activityInfos) {
                    String aiName = aInfo.name;
                    String aiPkg = context.getPackageName();
                    componentName = new ComponentName(aiPkg, aiName);
                    ActivityInfo dap = manager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                    Bundle bundle = dap.metaData;
                    if (bundle == null) {
                        continue;
                    }
                    if (bundle.containsKey("tp") && "sc_a".equals(bundle.getString("tp"))) {
                        QGLog.i(LOG_TAG, "get componentName:" + aiPkg + "|" + aiName);
                        return componentName;
                    }
                }
                QGLog.w(LOG_TAG, "fail to get componentName from package");
            } else {
                QGLog.w(LOG_TAG, "fail to get activityInfos");
            }
        } catch (Throwable tr) {
            // Any failure, including NameNotFoundException, falls through to the default
            // dispatcher activity, so the method never returns null.
            QGLog.w(LOG_TAG, "error:" + tr.getMessage());
        }
        QGLog.i(LOG_TAG, "get ComponentName by def:" + context.getPackageName() + "|com.nearme.instant.platform.dispatch.activity.InstantDispatcherAppActivity");
        componentName = new ComponentName(context.getPackageName(), "com.nearme.instant.platform.dispatch.activity.InstantDispatcherAppActivity");
        return componentName;
    }

    /**
     * Example: ("com.a", "") gives "com.a" and ("com.a", "p/1") gives "com.a/p/1"; a null path
     * also yields the bare package name.
     */
    public static String buildShortcutId(String packageName, String path) {
        return TextUtils.isEmpty(path) ? packageName : packageName + "/" + path;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static ShortcutInfo findPinnedShortcut(Context context, String packageName, String path) {
        // Linear scan of the pinned shortcuts for an exact id match. A null ShortcutManager or any
        // query exception is swallowed and yields null, the same as no match.
        try {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> list = shortcutManager.getPinnedShortcuts();
            String targetId = buildShortcutId(packageName, path);
            if (list != null) {
                for (ShortcutInfo shortcuts : list) {
                    if (TextUtils.equals(shortcuts.getId(), targetId)) {
                        return shortcuts;
                    }
                }
            } else {
                QGLog.e("ShortcutUtil", "getShortcutInfoAboveOreo shortcuts null");
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static List<Intent> getHapShortcutIntentsBelowOreo(Context context) {
        List<Intent> intentList = new ArrayList<>();
        Uri uri = Uri.parse("content://com.oppo.launcher.settings");
        Bundle result = null;
        try {
            result = context.getContentResolver().call(uri, "requestGetShortCutIntent", null, null);
        } catch (IllegalArgumentException e) {
            QGLog.e("ShortcutUtil", "getShortcutOnBelowOnOldDevice; " + e.getMessage());
        }
        if (result == null || result.getStringArrayList("shortcut_intent_list") == null) {
            QGLog.d("ShortcutUtil", "getShortcutOnBelowOnOldDevice; finding from singledesktopitems");
            String intent = "intent";
            String[] projection = new String[]{intent};
            try {
                Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.oppo.launcher.settings/singledesktopitems"), projection, "itemType=1", null, null);
                if (cursor != null) {
                    try {
                        while(cursor.moveToNext()) {
                            String fond = cursor.getString(0);

                            try {
                                // Rows that do not parse as intent URIs are logged and skipped, so
                                // the scan goes on.
                                Intent intent1 = Intent.parseUri(fond, 0);
                                if (intent1.getData() != null && "game".equals(intent1.getData().getHost()) && "hap".equals(intent1.getData().getScheme())) {
                                    QGLog.d("ShortcutUtil", "getShortcutOnBelowOnOldDevice; fond1: " + intent1.getData());
                                    intentList.add(intent1);
                                }
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Throwable e) {
                        try {
                            cursor.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }

                        throw e;
                    }

                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            QGLog.d("ShortcutUtil", "getShortcutOnBelowOnOldDevice; found from settings");
            ArrayList<String> findedList = result.getStringArrayList("shortcut_intent_list");
            Iterator<String> intent2 = findedList.iterator();

            while(intent2.hasNext()) {
                String fond1 = intent2.next();
                QGLog.d("ShortcutUtil", "getShortcutOnBelowOnOldDevice; getShortcutsList: " + fond1);

                try {
                    Intent parsed = Intent.parseUri(fond1, 0);
                    if (parsed.getData() != null && "game".equals(parsed.getData().getHost()) && "hap".equals(parsed.getData().getScheme())) {
                        QGLog.d("ShortcutUtil", "getShortcutOnBelowOnOldDevice; fond2: " + parsed.getData());
                        intentList.add(parsed);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }

        return intentList;
    }

    /**
     * Rebuilds the matching pinned shortcut under its existing id with the new icon and short
     * label, keeping its intent and activity. Returns false when no pinned shortcut matches, and
     * when updateShortcuts returns false or throws.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean updateShortcutAboveOreo(Context context, String packageName, String path, String appName, Bitmap bitmap) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        ShortcutInfo old = findPinnedShortcut(context, packageName, path);
        ShortcutInfo newInfo = null;
        if (old != null) {
            ShortcutCompat.ensureInit();
            newInfo = ShortcutInfoFactory.create(context, old.getId())
                    .setIcon(Icon.createWithBitmap(bitmap))
                    .setShortLabel(appName)
                    .setIntent(old.getIntent())
                    .setActivity(old.getActivity())
                    .build();
            try {
                return shortcutManager.updateShortcuts(Arrays.asList(newInfo));
            } catch (Exception e) {
                QGLog.e("ShortcutUtil", "shortcut update fail");
                return false;
            }
        }
        return false;
    }

    /**
     * Returns false, so below O updateOrInstallShortcut reports false.
     */
    public static boolean updateShortcutOnBase(Context context, String packageName, String path, String appName, Bitmap bitmap) {
        return false;
    }

    // Not supported; always reports false.
    public static boolean uninstallShortcut(Context context, String packageName, String path) {
        return false;
    }

    /**
     * By position, appName is passed as the shortcut path and appPath as the new label. The result
     * is true only when the Android O update succeeds.
     */
    public static boolean updateOrInstallShortcut(Context context, String packageName, String appName, String path, String appPath, Bitmap bitmap) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && updateShortcutAboveOreo(context, packageName, appName, appPath, bitmap)) || updateShortcutOnBase(context, packageName, appName, appPath, bitmap);
    }

    public static boolean updatePinnedShortcuts(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) {
                QGLog.e("ShortcutUtil", "updateShortcutOnVersion290; shortcutManager is null!");
                return false;
            }
            List<ShortcutInfo> list = shortcutManager.getPinnedShortcuts();
            List<ShortcutInfo> newList = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                for (ShortcutInfo info : list) {
                    Intent intent = info.getIntent();
                    // Only intents with scheme hap and host game are changed; other pinned
                    // shortcuts are left as they are.
                    if (intent == null || intent.getData() == null || !"game".equals(intent.getData().getHost()) || !"hap".equals(intent.getData().getScheme())) {
                        continue;
                    }

                    try {
                        intent.setPackage(context.getPackageName());
                        intent.setComponent(new ComponentName(context, GameDispatchUtil.getHapAppDisPatcherActivity()));

                        // The new shortcut's id and its icon lookup both come from the
                        // shortcut_origin_pkg extra of the stored intent.
                        String appPkg = intent.getStringExtra("shortcut_origin_pkg");

                        Bitmap bitmap = null;
                        PatformGameAbilityProvider pp = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
                        if (pp != null) {
                            // The icon is fetched through IOUtil.runBlockingOnIO and its result is
                            // used directly; a missing provider or a null icon skips this
                            // shortcut.
                            bitmap = IOUtil.runBlockingOnIO(() -> pp.getIconBitmap(context, GameCacheManager.getInstance().getIconUri(appPkg)));
                        }
                        if (bitmap == null) {
                            QGLog.e("ShortcutUtil", "updateShortcutOnVersion290; can't find icon for " + appPkg);
                            continue;
                        }

                        ShortcutCompat.ensureInit();
                        ShortcutInfo newInfo = ShortcutInfoFactory.create(context, appPkg)
                                .setIcon(Icon.createWithBitmap(bitmap))
                                .setShortLabel(info.getShortLabel())
                                .setLongLabel(info.getLongLabel())
                                .setIntent(intent)
                                .setActivity(new ComponentName(context, GameDispatchUtil.getHapAppDisPatcherActivity()))
                                .setExtras(info.getExtras())
                                .build();


                        newList.add(newInfo);
                        QGLog.d("ShortcutUtil", "updateShortcutOnVersion290; handle:" + intent.getData());
                    } catch (Exception e) {
                        QGLog.e("ShortcutUtil", "updateShortcutOnVersion290; Exception=" + e.getMessage());
                    }
                }

                // Runs even when every shortcut was skipped and newList is empty.
                shortcutManager.updateShortcuts(newList);
            }
        } else {
            List<Intent> shortcutList = getHapShortcutIntentsBelowOreo(context);
            if (shortcutList.size() > 0) {
                try {
                    ComponentName cn = new ComponentName(context, GameDispatchUtil.getHapGameDisPatcherActivity());
                    // The dispatcher is enabled without killing this app. This happens only when at
                    // least one legacy hap shortcut was found.
                    context.getPackageManager().setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } catch (Exception e) {
                    QGLog.e("ShortcutUtil", "updateShortcutOnVersion290;Exception=" + e.getMessage());
                    return false;
                }
            }
        }
        return true;
    }

}
