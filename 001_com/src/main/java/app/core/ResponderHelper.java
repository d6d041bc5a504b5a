package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.instant.quickgame.responder.ResponderResult;

import java.util.List;
import java.util.Map;

/**
 * Launch checks of the game launch responders (hap://game/ and oaps://instant/game/ links handed
 * over by the dispatch providers): the request's values go onto the launch intent that the game
 * launch client (HapGameClient) reads, and the request is answered before anything starts.
 */
public class ResponderHelper {

    public static boolean isHapUrl(String url) {
        return UrlMatcher.isHapGameUri(url);
    }

    /**
     * RES_FAIL when the link names no game; RES_FREQUENTLY_REQUEST when HapGameLauncher launched
     * the game within its interval (it would drop the launch); RES_NO_NETWORK_NO_PACKAGE when
     * there is no network and no cached game to start from (the launcher's own rule); otherwise
     * RES_SUCCESS, with the request's extras, caller, launch type and extend params on the intent.
     */
    public static ResponderResult prepareLaunch(Context context, Intent intent, String url,
                                                Map<String, String> params, Map<String, String> fromList,
                                                Map<String, String> extras, Map<String, String> extraHeaders,
                                                String callingAppPkg, long clickTimeMillis, String clickId) {
        Uri uri = intent.getData();
        List<String> segments = uri == null ? null : uri.getPathSegments();
        int index = UrlMatcher.isInstantGameUri(url) ? 1 : 0;
        if (context == null || segments == null || segments.size() <= index
                || TextUtils.isEmpty(segments.get(index))) {
            return ResponderResult.RES_FAIL;
        }
        String pkg = segments.get(index);
        Long lastLaunch = HapGameLauncher.recentLaunchTimes.get(pkg);
        if (lastLaunch != null
                && Math.abs(SystemClock.elapsedRealtime() - lastLaunch) <= HapGameLauncher.LAUNCH_INTERVAL_MS) {
            return ResponderResult.RES_FREQUENTLY_REQUEST;
        }
        String networkState = extraHeaders == null ? null : extraHeaders.get("network_state");
        if (!NetworkUtil2.isNetworkConnected(networkState) && !GameCacheManager.getInstance().hasManifest(pkg)) {
            return ResponderResult.RES_NO_NETWORK_NO_PACKAGE;
        }
        if (fromList != null) {
            for (Map.Entry<String, String> entry : fromList.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (extraHeaders != null) {
            Bundle extendParams = new Bundle();
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                extendParams.putString(entry.getKey(), entry.getValue());
            }
            intent.putExtra("extend_params", extendParams);
        }
        intent.putExtra("EXTRA_CALLING_PKG", callingAppPkg);
        intent.putExtra("EXTRA_LAUNCH_TYPE", clickId);
        return ResponderResult.RES_SUCCESS;
    }
}
