/*
 * Holds the key strings for quick game launch data and turns a JSON description of one game into a
 * QuickGameInfo record. fromJson reads its required fields with strict getters, so a missing or
 * mistyped key throws JSONException and no partial object is returned. Once the package name and
 * version are read, it asks QuickGameUtils for the app path and launch key, then copies the tags
 * array element by element.
 */
package app.core;

import com.nearme.instant.quickgame.QuickGameUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickGameInfo {
    /**
     * Of these keys, fromJson reads only ORIENTATION, SCREEN_MODE, VERSION_CODE, EXTRA_APP, HASH,
     * NAME and TAGS.
     */
    public static final String TAGS = "tags";
    public static final String URL = "url";
    public static final String SHORTCUT = "shortcut";
    public static final String SCREEN_MODE = "screen_mode";
    public static final String SHOW_WHEN_LOCKED = "show_when_locked";
    public static final String LAUNCH_FROM = "launch_from";
    public static final String ORIENTATION = "orientation";
    public static final String NO_SC_DLG = "no_sc_dlg";
    public static final String RAW_HAP_URI = "raw_hap_uri";
    public static final String NO_QG_DLG = "no_qg_dlg";
    public static final String REQ_URI = "req_uri";
    public static final String DEEPLINK_PARAMS = "deeplink_params";
    public static final String PLATFORM_PARAMS = "platform_params";
    public static final String STATS_PARAMS = "stats_params";
    public static final String EXTEND_PARAMS = "extend_params";
    public static final String ROUTER_TSF = "router_tsf";
    public static final String ROUTER_TYPE_FROM = "router_type_from";
    public static final String GAME_ICON = "game_icon";
    public static final String GAME_NAME = "game_name";
    public static final String EXCLUDE_FROM_RECENTS = "excludeFromRecents";
    public static final String SHORTCUT_PACKAGE = "shortcut_package";
    public static final String SHORTCUT_PATH = "shortcut_path";
    public static final String SHORTCUT_TYPE = "shortcut_type";
    public static final String GAME_EXTRA_OPTIONS = "game_extra_options";
    public static final String HAP_LAUNCH_TIME = "hap_launch_time";
    public static final String FTC = "ftc";
    public static final String KEY_IS_RESTART_GAME = "key_is_restart_game";
    public static final String KEY_IS_REBOOT_GAME = "key_is_reboot_game";
    public static final String START_NETWORK_STATE = "start_network_state";
    public static final String LAST_PLAY_ENABLE = "last_play_enable";
    public static final String KEY_CUSTOM_LAUNCH_ANIM = "key_custom_launch_anim";
    public static final String LAUNCH_SOURCE = "launchSource";
    public static final String WEB_GL2 = "web_gl2";
    public static final String RT_GAME_USE_WEB_GL2 = "rt_game_use_web_gl2";
    public static final String IS_WX_TRANSFER = "is_wx_transfer";
    public static final String IS_QG_ALLIANCE = "is_qg_alliance";
    public static final String O_WD_FROM = "o_wd_from";
    public static final String ALGORITHM_EFFECT = "algorithm_effect";
    public static final String EXTRA_APP = "EXTRA_APP";
    public static final String APP_AVAILABLE = "APP_AVAILABLE";
    public static final String EXTRA_LAUNCH_FROM = "EXTRA_LAUNCH_FROM";
    public static final String WITHOUT_ANIM = "WITHOUT_ANIM";
    public static final String APP_READY = "APP_READY";
    public static final String EXTRA_APP_EXTRA = "EXTRA_APP_EXTRA";
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";

    public static final String USER_ENTRY = "userEntry";
    public static final String ADP = "adp";
    public static final String E_GAME_1ST = "E_game_1st";
    public static final String FETCH_PKG_INFO = "fetch_pkg_info";
    public static final String VERSION_CODE = "version_code";
    public static final String ICON = "icon";
    public static final String HASH = "hash";
    public static final String NAME = "name";

    public static final String GAME_APP_ID = "game_app_id";
    public static final String GAME_VID = "game_vid";
    public static final String GAME_EVENT = "game_event";

    public String packageName;
    public String gameName;
    public String appPath;
    public String launchKey;
    public String versionCode;
    public String hash;
    public String[] tags;
    public int screenMode;
    public int orientation;

    public static QuickGameInfo fromJson(JSONObject jsonObj) throws JSONException {
        QuickGameInfo info = new QuickGameInfo();
        // getInt throws JSONException when the key is absent or its value cannot be read as an
        // int, which aborts the whole parse.
        info.orientation = jsonObj.getInt(ORIENTATION);
        info.screenMode = jsonObj.getInt(SCREEN_MODE);
        // The version is read as an int and kept as its decimal string, so 1203 becomes "1203",
        // the form later passed to getLaunchKey.
        info.versionCode = String.valueOf(jsonObj.getInt(VERSION_CODE));
        // The package name comes from the EXTRA_APP key; it must be set before the path, display
        // name and launch key are derived from it.
        info.packageName = jsonObj.getString(EXTRA_APP);
        info.hash = jsonObj.getString(HASH);
        info.appPath = QuickGameUtils.getAppPath(info.packageName);
        // When NAME is absent, the package name serves as the game name.
        info.gameName = jsonObj.optString(NAME, info.packageName);
        // Needs both packageName and versionCode, so it has to run after both are assigned.
        info.launchKey = QuickGameUtils.getLaunchKey(info.packageName, info.versionCode);
        // TAGS is required and must be an array; an empty array yields a zero-length tags array
        // rather than null.
        JSONArray serverTags = jsonObj.getJSONArray(TAGS);
        int count = serverTags.length();
        info.tags = new String[count];
        // Copies each element by index, so ["a","b"] gives tags {"a","b"} in the same order.
        for (int i = 0; i < count; i++) {
            info.tags[i] = serverTags.getString(i);
        }
        return info;
    }
}
