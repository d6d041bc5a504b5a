/*
 * Keeps one shared provider that nearly every method forwards to once it has been installed
 * through setProxy. Until then, each method returns a fixed fallback value. The shortcut and icon
 * methods first read EngineConfigManager.isShortcutByOldWay(). When that flag is false, they use
 * the local ShortcutUtil or IconUtils helpers and never touch the proxy; only when it is true do
 * they delegate. hasShortcutInstalled runs two extra checks before that choice, and migRateValue
 * reads a stored preference without the proxy. The proxy field is the only mutable state, so any
 * call made before setProxy gets the fallback, not an error.
 */
package com.nearme.instant.game.impl;

import app.core.GameShortcutManager;
import app.core.RemoteGameInfo;
import app.core.MicroEndManager;
import app.core.ShortcutUtil;
import app.core.LocalGameInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.dispatch.GameDispatchResponder;
import com.nearme.instant.game.distribution.download.inter.GameDownloadListener;
import com.nearme.instant.game.distribution.download.inter.GameDownloadTask;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.inter.GameSoLibraryLoadListener;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.model.GameLauncherInfo;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.shortcut.IconUtils;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances come only from getDefault, because the constructor is private, so every caller shares
 * the one proxy field.
 */
public class PatformGameAbilityImpl implements PatformGameAbilityProvider {

    private static final String TAG = "PatformGameAbilityImpl";

    /**
     * This is null until setProxy runs. Each delegating method reads it again on every call, so
     * installing or replacing the proxy changes behaviour from the next call onward.
     */
    private PatformGameAbilityProvider mPatformGameAbilityProxy;

    /**
     * The holder idiom means the JVM creates INSTANCE the first time Holder is touched, which is
     * the first getDefault call. Class initialisation runs once, so repeated calls return the same
     * object.
     */
    public static PatformGameAbilityImpl getDefault() {
        return Holder.INSTANCE;
    }

    private PatformGameAbilityImpl() {
    }

    /**
     * Holder is public, but its constructor and INSTANCE are private, so code outside this class
     * can reach the singleton only through getDefault.
     */
    public static class Holder {
        private static final PatformGameAbilityImpl INSTANCE = new PatformGameAbilityImpl();

        private Holder() {
        }
    }

    @Override
    public void addBuglyValueMap(Context context, String key, String value) {
        // With no proxy installed, the key/value pair is dropped without any error.
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.addBuglyValueMap(context, key, value);
        }
    }

    @Override
    public Bitmap getIconBitmap(Context context, Uri iconUri) {
        // The flag is read on every call rather than cached, so a change to the engine config
        // switches the icon source for later calls.
        if (!EngineConfigManager.getInstance().isShortcutByOldWay()) {
            QGLog.d(TAG, "getIconBitmap: quickgame");
            return IconUtils.getIconBitmap(context, iconUri);
        }
        if (mPatformGameAbilityProxy != null) {
            QGLog.d(TAG, "getIconBitmap: quickapp");
            return mPatformGameAbilityProxy.getIconBitmap(context, iconUri);
        }
        // Reached only when the old way is on and no proxy is set.
        return null;
    }

    @Override
    public void openActivity(@NonNull Context context, Intent intent) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.openActivity(context, intent);
        }
    }

    @Override
    public boolean notifyRouterStartResult(String s, GameDispatchResponder gameDispatchResponder, String s1) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.notifyRouterStartResult(s, gameDispatchResponder, s1);
        }
        return false;
    }

    @Override
    public boolean isPreload(String pkg) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.isPreload(pkg);
        }
        return false;
    }

    @Override
    public boolean isVerifyDisabled(String pkg) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.isVerifyDisabled(pkg);
        }
        return false;
    }

    @Override
    @Deprecated
    public boolean downloadSyncV2(GameDownloadTask gameDownloadTask, GameDownloadListener gameDownloadListener) {
        // This variant has no local path, unlike the shortcut methods; it works only through the
        // proxy.
        if (mPatformGameAbilityProxy != null) {
            QGLog.d(TAG, "downloadSyncV2: quickapp");
            return mPatformGameAbilityProxy.downloadSyncV2(gameDownloadTask, gameDownloadListener);
        }
        return false;
    }

    @Override
    public boolean downloadSync(GameDownloadTask downloadTask, GameDownloadListener listener) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.downloadSync(downloadTask, listener);
        }
        return false;
    }


    @Override
    public void whenStartPackage(Context context, String pkg) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.whenStartPackage(context, pkg);
        }
    }

    @Override
    public void dispatcherHap(Context context, Intent intent) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.dispatcherHap(context, intent);
        }
    }

    @Override
    public boolean navigateInGame(Context context, String packageName, boolean isGame, String s, Bundle bundle) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.navigateInGame(context, packageName, isGame, s, bundle);
        }
        return false;
    }

    @Override
    public void launchDispatchSimple(Context context, Intent intent, boolean isPreload) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.launchDispatchSimple(context, intent, isPreload);
        }
    }

    @Override
    public void updateInitDbTransaction(GameDistributionInfo info) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.updateInitDbTransaction(info);
        }
    }

    @Override
    public void frescoInitialize(Context context) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.frescoInitialize(context);
        }
    }

    @Override
    public void setKeyJumpControlNoAsk(String packageName, String key, boolean noAsk) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.setKeyJumpControlNoAsk(packageName, key, noAsk);
        }
    }

    @Override
    public boolean getKeyJumpControlNoAsk(String packageName, String key) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.getKeyJumpControlNoAsk(packageName, key);
        }
        return false;
    }

    @Override
    public boolean isSlideAnimalPlayed(String packageName) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.isSlideAnimalPlayed(packageName);
        }
        return false;
    }

    @Override
    public void updateSlideAnimalPlayed(String packageName, long timestamp) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.updateSlideAnimalPlayed(packageName, timestamp);
        }
    }

    @Override
    public void setPreload(String pkg) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.setPreload(pkg);
        }
    }

    @Override
    public void startCheckUpdateActivity(Context context, Intent intent) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.startCheckUpdateActivity(context, intent);
        }
    }

    @Override
    public boolean checkUpdate(Context context, Intent intent, String pkg) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.checkUpdate(context, intent, pkg);
        }
        return false;
    }

    @Override
    public void launchDispatch(Context context, Intent intent, boolean isPreload) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.launchDispatch(context, intent, isPreload);
        }
    }

    @Override
    public ArrayList<LocalGameInfo> queryLocalGameInfoList() {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.queryLocalGameInfoList();
        }
        return null;
    }

    @Override
    public void remove(String packageName) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.remove(packageName);
        }
    }

    @Override
    public LocalGameInfo queryLocalGameInfoInfo(String packageName) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.queryLocalGameInfoInfo(packageName);
        }
        return null;
    }

    @Override
    public RemoteGameInfo queryRemoteGameInfoInfo(String packageName) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.queryRemoteGameInfoInfo(packageName);
        }
        return null;
    }

    @Override
    public int insertOrUpdateInfo(RemoteGameInfo remoteGameInfo) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.insertOrUpdateInfo(remoteGameInfo);
        }
        // -1 is the only fallback in this class that is not false, null, 0 or a literal string.
        // Both insertOrUpdateInfo overloads use it.
        return -1;
    }

    @Override
    public int insertOrUpdateInfo(LocalGameInfo localGameInfo) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.insertOrUpdateInfo(localGameInfo);
        }
        return -1;
    }

    /**
     * This replaces any earlier proxy. Passing null puts every delegating method back on its
     * fallback.
     */
    public void setProxy(PatformGameAbilityProvider patformGameAbilityProvider) {
        this.mPatformGameAbilityProxy = patformGameAbilityProvider;
    }

    @Override
    public void onGameClosed(String testPkg, String appId, String from, long startTime, long costTime, boolean isGame, boolean isPreload) {
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.onGameClosed(testPkg, appId, from, startTime, costTime, isGame, isPreload);
        }
    }

    @Override
    public boolean putPackage(String pkg, boolean showToast) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.putPackage(pkg, showToast);
        }
        return false;
    }

    @Override
    public boolean updateShortcut(Context context, String appId, String appName, String appIconUriStr, String pkg, Bitmap bitmap) {
        if (!EngineConfigManager.getInstance().isShortcutByOldWay()) {
            QGLog.d(TAG, "updateShortcut: quickgame");
            // The local path calls updateOrInstallShortcut, so the name suggests a missing
            // shortcut may be created rather than only updated.
            return ShortcutUtil.updateOrInstallShortcut(context, appId, "", "", pkg, bitmap);
        }
        if (mPatformGameAbilityProxy != null) {
            QGLog.d(TAG, "updateShortcut: quickapp");
            return mPatformGameAbilityProxy.updateShortcut(context, appId, "", "", pkg, bitmap);
        }
        return false;
    }

    @Override
    public void initMMKV() {
        // With no proxy installed, nothing is initialised here, and the call still returns
        // normally.
        if (mPatformGameAbilityProxy != null) {
            mPatformGameAbilityProxy.initMMKV();
        }
    }

    @Override
    public Bitmap getIconBitmapWithCorner(Context context, Uri url, float corner) {
        // This follows the same flag split as getIconBitmap; the corner value is forwarded
        // unchanged on both paths.
        if (!EngineConfigManager.getInstance().isShortcutByOldWay()) {
            QGLog.d(TAG, "getIconBitmapWithCorner: quickgame");
            return IconUtils.getIconBitmapWithCorner(context, url, corner);
        }
        if (mPatformGameAbilityProxy != null) {
            QGLog.d(TAG, "getIconBitmapWithCorner: quickapp");
            return mPatformGameAbilityProxy.getIconBitmapWithCorner(context, url, corner);
        }
        return null;
    }

    @Override
    public Bitmap drawFlagOnIconBitmap(Context context, Bitmap iconBitmap) {
        // When the old way is on and no proxy is set, the caller gets null rather than the
        // original bitmap.
        if (!EngineConfigManager.getInstance().isShortcutByOldWay()) {
            QGLog.d(TAG, "drawFlagOnIconBitmap: quickgame");
            return IconUtils.drawFlagOnIconBitmap(context, iconBitmap);
        }
        if (mPatformGameAbilityProxy != null) {
            QGLog.d(TAG, "drawFlagOnIconBitmap: quickapp");
            return mPatformGameAbilityProxy.drawFlagOnIconBitmap(context, iconBitmap);
        }
        return null;
    }


    @Override
    public int getGamePerformanceCollectorRate() {
        // The fallback rate is 0 when no proxy is set.
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.getGamePerformanceCollectorRate();
        }
        return 0;
    }

    @Override
    public boolean shortCutInstall(Context context, String appId, String appName, Bitmap icon) {
        // The local path uses installExitAppShortcut and passes appName and icon through, unlike
        // updateShortcut, which blanks the name.
        if (!EngineConfigManager.getInstance().isShortcutByOldWay()) {
            QGLog.d(TAG, "shortCutInstall: quickgame");
            return ShortcutUtil.installExitAppShortcut(context, appId, appName, icon);
        }
        if (mPatformGameAbilityProxy != null) {
            QGLog.d(TAG, "shortCutInstall: quickapp");
            return mPatformGameAbilityProxy.shortCutInstall(context, appId, appName, icon);
        }
        return false;
    }

    @Override
    public boolean uninstallShortcut(Context context, String appId, String appName) {
        // When the old way is off, this returns ShortcutUtil.uninstallShortcut instead of
        // delegating, so the result comes from that removal.
        if (!EngineConfigManager.getInstance().isShortcutByOldWay()) {
            QGLog.d(TAG, "uninstallShortcut: quickgame");
            return ShortcutUtil.uninstallShortcut(context, appId, appName);
        }
        if (mPatformGameAbilityProxy != null) {
            QGLog.d(TAG, "uninstallShortcut: quickapp");
            return mPatformGameAbilityProxy.uninstallShortcut(context, appId, appName);
        }
        return false;
    }

    /**
     * See {@link ShortcutUtil#isShortcutInstalled}
     */
    @Override
    public boolean hasShortcutInstalled(Context context, String appId) {
        // This guard covers only the micro-end lookup. With a null context or an empty appId, it
        // is skipped, but isShortcutExists below is still called with those same values.
        if (context != null && !TextUtils.isEmpty(appId)) {
            String wdminiPkg = MicroEndManager.INSTANCE.getWdminiPkgName(appId);
            // An appId with no mapped micro-end package gives an empty name, which skips the
            // install check.
            if (!TextUtils.isEmpty(wdminiPkg)) {
                if (GameShortcutManager.isPackageInstalled(context, wdminiPkg)) {
                    QGLog.d(TAG, "hasShortcutInstalled: micro-end installed, pkg=" + appId);
                    return true;
                }
            }
        }
        // This check runs on both flag settings, so an existing shortcut reports true before the
        // proxy or ShortcutUtil is consulted.
        if (GameShortcutManager.isShortcutExists(context, appId)) {
            return true;
        }
        if (!EngineConfigManager.getInstance().isShortcutByOldWay()) {
            QGLog.d(TAG, "hasShortcutInstalled: quickgame");
            return ShortcutUtil.isShortcutInstalled(context, appId);
        }
        if (mPatformGameAbilityProxy != null) {
            QGLog.d(TAG, "hasShortcutInstalled: quickapp");
            return mPatformGameAbilityProxy.hasShortcutInstalled(context, appId);
        }
        // Reached only when the old way is on, no proxy is set, and both earlier checks failed.
        return false;
    }

    @Override
    public int platformVersion() {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.platformVersion();
        }
        // A platform version of 0 is returned while no proxy is set.
        return 0;
    }

    @Override
    public boolean isWLAN() {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.isWLAN();
        }
        return false;
    }

    @Override
    public boolean isCtaPass() {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.isCtaPass();
        }
        // This is the only boolean method whose no-proxy fallback is true, so the check counts as
        // passed before a proxy is installed.
        return true;
    }

    @Override
    public boolean hasCache(Context context, String packageName) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.hasCache(context, packageName);
        }
        return false;
    }

    @Override
    public int migRateValue() {
        // This value never comes from the proxy. It is read through SPUtil with the application
        // context from AppUtil, using the two names shown and the literal 1, so it works before
        // setProxy.
        return SPUtil.getInt(AppUtil.getAppContext(), "engine_config_db_migrate", "qg_migrate", 1);
    }

    @Override
    public String getFileFromContentUri(Context context, Uri fileUri) {
        // filePath stays null unless a proxy is set; the proxy's own result, null or not, is
        // returned as is.
        String filePath = null;
        if (mPatformGameAbilityProxy != null) {
            filePath = mPatformGameAbilityProxy.getFileFromContentUri(context, fileUri);
        }
        return filePath;
    }

    @Override
    public boolean isNetConnect() {
        // With no proxy, the network is reported as not connected.
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.isNetConnect();
        }
        return false;
    }

    @Override
    public boolean scheduleSoPluginLoadWithUi(Activity activityContext, String gameId, GameSoLibraryLoadListener iController) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.scheduleSoPluginLoadWithUi(activityContext, gameId, iController);
        }
        return false;
    }

    @Override
    public List<GameLauncherInfo> qureyAllUriV2LauncherInfo(Context context) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.qureyAllUriV2LauncherInfo(context);
        }
        return null;
    }

    @Override
    public String getLauncherName(Context context) {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.getLauncherName(context);
        }
        return null;
    }

    @Override
    public boolean isCustomDialogSupportedLauncher(Context context) {
        // result starts false, so with the old way on and no proxy set, it stays false.
        boolean result = false;
        if (!EngineConfigManager.getInstance().isShortcutByOldWay()) {
            QGLog.d(TAG, "isCustomDialogSupportedLauncher: quickgame");
            result = ShortcutUtil.shouldHideApprovalDialog(context);
        } else {
            if (mPatformGameAbilityProxy != null) {
                QGLog.d(TAG, "isCustomDialogSupportedLauncher: quickapp");
                result = mPatformGameAbilityProxy.isCustomDialogSupportedLauncher(context);
            }
        }
        // The outcome is logged on every path before it is returned, whichever source decided it.
        QGLog.d(TAG, "系统是否支持无弹窗加桌: " + result);
        return result;
    }

    @Override
    public String getHapGameDisPatcherActivity() {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.getHapGameDisPatcherActivity();
        }
        // Without a proxy, a fixed, fully qualified activity class name is returned instead of
        // null, so callers always receive a name.
        return "com.nearme.instant.platform.dispatch.activity.GameHapDispatcherActivity";
    }

    @Override
    public String getHapAppDisPatcherActivity() {
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.getHapAppDisPatcherActivity();
        }
        // Like the game dispatcher, the app dispatcher falls back to a fixed class name when no
        // proxy is set.
        return "com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity";
    }

    @Override
    public void syncInitShortCuts(Context context) {
        if (mPatformGameAbilityProxy != null) {
            // This has no local path; it has an effect only once a proxy has been installed.
            mPatformGameAbilityProxy.syncInitShortCuts(context);
        }
    }

    @Override
    public boolean isNotificationEnabled(Context context, String s) {
        // The second argument passes through unchanged. With no proxy, notifications are reported
        // as disabled.
        if (mPatformGameAbilityProxy != null) {
            return mPatformGameAbilityProxy.isNotificationEnabled(context, s);
        }
        return false;
    }
}
