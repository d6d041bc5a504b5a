package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.instant.game.dispatch.GameDispatchUtil;
import com.nearme.play.log.QGLog;

import java.util.Map;

/**
 * Starts what a running game asks for (InstantSdkManager): another quick game (type 2, 3 for a
 * battle game) through the platform's hap dispatcher, or the quick game center's home (type 1) by
 * its launcher intent. The map's "uri_query" joins the game link's query; its other entries go
 * along as text in the launch's extend params.
 */
public class QuickGameLauncher {
    public static final String TAG = "QuickGameLauncher";

    public static boolean launchQuickGameHome(Activity activity, String hallPkg, int type, String origin,
                                              Map<String, Object> map) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(hallPkg);
        if (intent == null) {
            QGLog.w(TAG, "launchQuickGameHome; " + hallPkg + " not installed");
            return false;
        }
        intent.putExtra("EXTRA_ORIGIN", origin);
        return start(activity, intent, map);
    }

    public static boolean launchQuickGame(Activity activity, String pkg, int type, Map<String, Object> map) {
        Uri.Builder builder = Uri.parse("hap://game/" + pkg).buildUpon();
        Object query = map == null ? null : map.get("uri_query");
        if (query instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) query).entrySet()) {
                builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setComponent(new ComponentName(activity, GameDispatchUtil.getHapAppDisPatcherActivity()));
        return start(activity, intent, map);
    }

    private static boolean start(Activity activity, Intent intent, Map<String, Object> map) {
        Bundle extend = new Bundle();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (!"uri_query".equals(entry.getKey()) && entry.getValue() != null) {
                    extend.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        intent.putExtra("extend_params", extend);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            QGLog.e(TAG, "start " + intent + " failed: " + e.getMessage());
            return false;
        }
    }
}
