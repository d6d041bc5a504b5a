package com.nearme.instant.bussiness;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.core.GameCacheManager;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.applist.AppListProvider;
import com.nearme.instant.market.MarketBookProviderImpl;
import com.nearme.instant.sceneservice.SceneServiceBinder;

import com.nearme.play.game.GameInfo;
import com.nearme.play.log.QGLog;

/**
 * The flavor's business side that the platform asks about games.
 */
public class FlavorDifference {

    public static final FlavorDifference instance = new FlavorDifference();

    /** True while the game package is installed in the game store. */
    public boolean isPackageInstalled(String pkg) {
        return GameCacheManager.getInstance().hasManifest(pkg);
    }

    /** The icon of an installed game package, or null. */
    public Uri getPackageUri(String pkg) {
        return GameCacheManager.getInstance().getIconUri(pkg);
    }

    /** The name an installed game package's manifest gives, or null. */
    public String getGameName(String pkg) {
        GameInfo info = GameCacheManager.getInstance().getGameInfo(pkg);
        return info == null ? null : info.getName();
    }

    /** Opens the system's usage access settings, where the user grants appName's request. */
    public void openUsageAccessSettings(String appName) {
        AppUtil.getAppContext().startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The awareness services are the device's (OEM); none is reachable here: answers their error code. */
    public void queryAwarenessServices(AppListProvider.RecommendCallback callback) {
        callback.callback(200, "cannot get awareness services");
    }

    /** The alarm's batch-update job; the platform SDK it would start is not in the tree: nothing to start. */
    public void initPlatform(Context context) {
    }

    /** The alarm's upgrade job; the upgrade SDK is not in the tree: does nothing. */
    public void runUpgradeJob() {
    }

    /** A server's X-game log upload order (its trace config JSON) goes to the game log's upload, as its extra. */
    public void postJsonContent(String json) {
        QGLog.checkAndUpload("XGame", "", json);
    }

    /** The flavor's URL config endpoint, which request statistics skip; its address is not in the tree: fails. */
    public String getUrlConfig() {
        throw new IllegalStateException("the flavor's URL config address is not in the tree");
    }

    /** The card provider's scene (awareness) service: the host's scene service binder, as "result". */
    public static void putAwarenessBinder(Bundle bundle) {
        bundle.putBinder("result", new SceneServiceBinder());
    }

    /** The card provider's market book service: the host's booking binder, as "result". */
    public static void putAppListBinder(Bundle bundle) {
        bundle.putBinder("result", new MarketBookProviderImpl());
    }
}
