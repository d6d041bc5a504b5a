/*
 * Keeps the plugin-library setting in a static field and in SharedPreferences through SPUtil.
 * Saving turns null into an empty string and writes it to both places, and reading returns the
 * cached value unless that value is null or empty.
 */
package app.core;

import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.utils.SPUtil;

public class GameDistributionConfig {
    public static final String TAG = "GameDistributionConfig";

    public static String usePluginLibrary = null;
    public static final String PREF_NAME = "hap_game_engine_config";
    public static final String KEY_USE_PLUGIN = "use_plugin_library";

    public static void savePluginLibrary(String usePlugin) {
        usePluginLibrary = (usePlugin != null) ? usePlugin : "";
        SPUtil.putString(AppUtil.getAppContext(), PREF_NAME,
                KEY_USE_PLUGIN, usePluginLibrary);
        QGLog.d(TAG, "save use-plugin-library=" + usePluginLibrary);
    }

    public static boolean isPluginLibraryUnset() {
        // A null or empty cache forces a reread of preferences, so after savePluginLibrary(null)
        // every call reads storage again.
        if (TextUtils.isEmpty(usePluginLibrary)) {
            usePluginLibrary = SPUtil.getString(AppUtil.getAppContext(),
                    PREF_NAME, KEY_USE_PLUGIN, "");
        }
        return TextUtils.isEmpty(usePluginLibrary);
    }
}
