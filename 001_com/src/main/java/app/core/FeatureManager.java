package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * Hands the links that the game SDK serves (hap://game/, oaps://instant/game/ and game center apps)
 * from a dispatcher activity to the game SDK's launch clients.
 */
public class FeatureManager {
    public static final String TAG = "FeatureManager";

    public static volatile FeatureManager instance;

    private FeatureManager() {
    }

    public static FeatureManager getInstance() {
        if (instance == null) {
            synchronized (FeatureManager.class) {
                if (instance == null) {
                    instance = new FeatureManager();
                }
            }
        }
        return instance;
    }

    /**
     * True when one of the game SDK's launch clients serves the given link.
     */
    public boolean isSupported(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return GameLauncherManager.getInstance().getLauncherClient(intent) != null;
    }

    /**
     * Launches the activity's intent through the game SDK and closes the dispatcher activity.
     */
    public void handleActivity(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        int result = LauncherDispatcher.dispatch(activity, intent, true);
        Log.w(TAG, "handleActivity: " + intent.getDataString() + ", result=" + result);
        activity.finish();
    }
}
