package com.nearme.instant.game.inter;

import app.core.LocalGameInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.instant.game.dispatch.GameDispatchResponder;
import com.nearme.instant.game.distribution.download.inter.GameDownloadListener;
import com.nearme.instant.game.distribution.download.inter.GameDownloadTask;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.model.GameLauncherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the platform offers the game runtime. It is registered with GameProviderManager under the name
 * "PatformGameAbilityProvider"; callers fall back to their own defaults when none is registered.
 * PatformGameAbilityImpl forwards each call to the platform's implementation, GamePlatformAbilityProxy.
 */
public interface PatformGameAbilityProvider extends BasePatformGameAbilityProvider {

    void addBuglyValueMap(Context context, String key, String value);


    void openActivity(Context context, Intent intent);

    boolean notifyRouterStartResult(String s, GameDispatchResponder gameDispatchResponder, String s1);

    boolean isPreload(String pkg);

    boolean isVerifyDisabled(String pkg);

    @Deprecated
    boolean downloadSyncV2(GameDownloadTask gameDownloadTask, GameDownloadListener gameDownloadListener);

    boolean downloadSync(GameDownloadTask downloadTask, GameDownloadListener listener);

    void whenStartPackage(Context context, String pkg);

    boolean navigateInGame(Context context, String packageName, boolean isGame, String s, Bundle bundle);

    /** Hands the intent to the platform's launch dispatcher. */
    void launchDispatchSimple(Context context, Intent intent, boolean isPreload);

    void updateInitDbTransaction(GameDistributionInfo info);

    void frescoInitialize(Context context);

    void setKeyJumpControlNoAsk(String packageName, String key, boolean noAsk);

    boolean getKeyJumpControlNoAsk(String packageName, String key);

    boolean isSlideAnimalPlayed(String packageName);

    void updateSlideAnimalPlayed(String packageName, long timestamp);

    /** Marks the game as preloaded. */
    void setPreload(String pkg);

    void startCheckUpdateActivity(Context context, Intent intent);

    boolean checkUpdate(Context context, Intent intent, String pkg);

    void launchDispatch(Context context, Intent intent, boolean isPreload);

    ArrayList<LocalGameInfo> queryLocalGameInfoList();

    /** Drops the game's preloaded state. */
    void remove(String packageName);


    boolean putPackage(String pkg, boolean showToast);

    boolean updateShortcut(Context context, String appId, String appName, String appIconUriStr, String pkg,
            Bitmap bitmap);

    void initMMKV();

    Bitmap getIconBitmapWithCorner(Context context, Uri url, float corner);

    Bitmap drawFlagOnIconBitmap(Context context, Bitmap iconBitmap);

    int getGamePerformanceCollectorRate();

    boolean shortCutInstall(Context context, String appId, String appName, Bitmap icon);

    boolean uninstallShortcut(Context context, String appId, String appName);

    boolean isWLAN();

    boolean isCtaPass();

    boolean hasCache(Context context, String packageName);

    int migRateValue();

    String getFileFromContentUri(Context context, Uri fileUri);

    boolean isNetConnect();

    boolean scheduleSoPluginLoadWithUi(Activity activityContext, String gameId, GameSoLibraryLoadListener iController);

    List<GameLauncherInfo> qureyAllUriV2LauncherInfo(Context context);

    String getLauncherName(Context context);

    boolean isCustomDialogSupportedLauncher(Context context);

    /** Class name of the activity that dispatches hap://game/ links. */
    String getHapGameDisPatcherActivity();

    /** Class name of the activity that dispatches hap://app/ links. */
    String getHapAppDisPatcherActivity();

    void syncInitShortCuts(Context context);

}
