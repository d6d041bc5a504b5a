package app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.quickgame.GameActivity;
import com.nearme.play.log.QGLog;

import java.util.Iterator;

import org.brivirel.statistics.Source;
import org.json.JSONObject;

/**
 * Opens another quick game from a running one (the game's navigate_to_minigame call, CommonProcessor2): the game's
 * hap://game/ link goes to this app, the way a game shortcut's link does (GameShortcutManager), with the launch
 * params set before it as the game's launch options ("user_game_data", read by CpEnterOptionsUtil).
 */
public final class MiniGameNavigator {
    public static final String TAG = "MiniGameNavigator";

    private static volatile String launchParams;

    private MiniGameNavigator() {
    }

    /** The launch options (query and referrerInfo) of the next game navigate opens. */
    public static void setLaunchParams(String params) {
        launchParams = params;
    }

    /**
     * Starts pkgName's hap://game/ link, query's entries as its query, from activity, whose game is the source (of
     * sourceType). The callback hears 0 once the link is started, -1 (chosen here) when pkgName is empty or
     * nothing takes the link.
     */
    public static void navigate(GameActivity activity, String pkgName, String sourceType, JSONObject query,
            ShortcutCallback callback) {
        String params = launchParams;
        launchParams = null;
        if (TextUtils.isEmpty(pkgName)) {
            callback.onCallback(-1, "pkgName is empty");
            return;
        }
        Uri.Builder builder = Uri.parse(HapGameLauncher.getHapUriPrefix() + pkgName).buildUpon();
        if (query != null) {
            Iterator<String> keys = query.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                builder.appendQueryParameter(key, query.optString(key));
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setPackage(activity.getPackageName());
        Source source = new Source();
        source.setPackageName(activity.gamePackage);
        source.setType(sourceType);
        intent.putExtra("EXTRA_SOURCE", source.toJson().toString());
        if (params != null) {
            intent.putExtra("user_game_data", params);
        }
        try {
            activity.startActivity(intent);
            callback.onCallback(0, "success");
        } catch (Exception e) {
            QGLog.e(TAG, "navigate " + pkgName + " failed: " + e);
            callback.onCallback(-1, e.toString());
        }
    }
}
