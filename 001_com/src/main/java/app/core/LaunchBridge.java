/*
 * Forwards launch-related calls to other managers through static methods. Intent dispatch goes to
 * DispatchManager and feature checks go to FeatureManager. Game-dispatch and launch-source checks
 * go to GameDispatchUtil and EngineConfigManager, intent starts go to IntentLauncher, and URI
 * building goes to UrlMatcher. The class keeps no state. Each method is one delegated call except
 * getGameLauncherInfo, which converts the record it gets.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.instant.game.dispatch.GameDispatchUtil;
import com.nearme.instant.game.model.GameLauncherInfo;
import com.nearme.play.sdk.network.extend.EngineConfigManager;

import org.brivirel.launch.LauncherManager.LauncherInfo;
import org.brivirel.runtime.ProviderManager;

public class LaunchBridge {

    /**
     * The four host constants are exposed for other code; none of them is read within this class.
     */
    public static final String STATIC_RES_HOST = "static-res.example";

    public static final String JITS_HOST = "download-mirror.example";

    public static final String QOS_HOST = "object-store.example";

    public static final String LOCAL_HOST = "127.0.0.1";

    /**
     * Looks up the provider registered as "AdProvider" and discards the returned value.
     */
    public static void initAdProvider() {
        ProviderManager.getDefault().getProvider("AdProvider");
    }


    public static void dispatchIntent(Intent intent) {
        DispatchManager.getInstance().dispatch(intent);
    }

    public static boolean canDispatch(Activity activity) {
        return DispatchManager.getInstance().canDispatch(activity);
    }

    public static boolean isGameDispatch(Intent intent, boolean z) {
        return GameDispatchUtil.isGameDispatch(intent, z);
    }

    public static boolean isXRunLaunch() {
        return EngineConfigManager.getInstance().isDpLaunchByXRun();
    }

    public static  boolean isSupported(String name){
        return FeatureManager.getInstance().isSupported(name);
    }

    public static  void handleActivity(Activity activity, Bundle bundle) {
        FeatureManager.getInstance().handleActivity(activity, bundle);
    }


    public static  void startWithIntent(Context context, Intent intent, boolean hybrid) {
        IntentLauncher.start(context, intent, hybrid);
    }

    public static  Uri buildUri(String category, String page) {
        return UrlMatcher.getHapGameUriByInstantAppUrl(category, page);
    }

    public static LauncherInfo getGameLauncherInfo(Context context,String hash) {
        GameLauncherInfo gameLauncherInfo = LaunchTaskManager.selectLauncherInfo(context,hash);
        // Copies id, pkg, isAlive and activeAt field by field into a LauncherInfo; the fifth
        // argument is always 2 for launchers built here.
        return new LauncherInfo(gameLauncherInfo.id,gameLauncherInfo.pkg,gameLauncherInfo.isAlive,gameLauncherInfo.activeAt,2);
    }
}
