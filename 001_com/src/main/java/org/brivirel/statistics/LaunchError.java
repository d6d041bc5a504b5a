/*
 * Holds the string codes that name why a launch stopped, grouped by stage: client checks, install,
 * load and render. The class has only constants, with no methods or state. TYPE holds the string
 * "type". Every other value here is distinct, so each code can be told apart by its string alone.
 */
package org.brivirel.statistics;

public class LaunchError {

    public static final String TYPE = "type";

    /**
     * Client-side blocking reasons; these values are lower case with underscores.
     */
    public static final String TYPE_CLIENT_ANTI_SHAKE = "anti_shake";
    public static final String TYPE_CLIENT_IS_DEST_QUICK_BLACK_LIST = "is_dest_quick_black_list";
    public static final String TYPE_CLIENT_SOURCE_QUICK_BLACK_LIST = "source_quick_black_list";

    /**
     * These values don't follow the pattern above. One carries a "type_client_" prefix and the
     * pull-policy value is camelCase. Any change alters the string that gets reported.
     */
    public static final String TYPE_CLIENT_LAUNCHERINFO_NULL = "type_client_launcher_info_null";
    public static final String TYPE_CLIENT_DP_SOURCE_BLACK_LIST = "dp_source_blacklist";
    public static final String TYPE_CLIENT_QUICK_APP_PULL_POLICY = "quickAppPullPolicy";
    public static final String TYPE_CLIENT_QUICK_APP_PULL_DISABLE = "quick_app_pull_disable";
    public static final String TYPE_CLIENT_LAUNCHER_CLIENT_NULL = "launcher_client_null";
    public static final String TYPE_CLIENT_NATIVE_APP_BLACK_LIST = "native_app_black_list";
    public static final String TYPE_CLIENT_NO_CLICK_BLOCK = "no_click_block";
    public static final String TYPE_CLIENT_BIND_WHITE_LIST = "bind_white_list";
    public static final String TYPE_CLIENT_BIND_BLACK_LIST = "bind_black_list";
    public static final String TYPE_CLIENT_PKG_NULL = "pkg_null";

    /**
     * Reasons tied to engine updates, background state, freezing and offline state.
     */
    public static final String TYPE_CLIENT_UPDATE_ENGINE = "update_engine";
    public static final String TYPE_CLIENT_BACKGROUND = "background";
    public static final String TYPE_CLIENT_FREEZE_INTERCEPTOR = "freeze_interceptor";
    public static final String TYPE_CLIENT_OFFLINE = "offline";
    public static final String TYPE_CLIENT_QUICK_APP_STATE_OFFLINE = "quick_app_state_offline";

    /**
     * More client-side reasons, covering prompts, repeated pulls, blocklists, URL checks, server
     * tokens, brand, debug checks and multiple launches.
     */
    public static final String TYPE_CLIENT_NO_ASK = "no_ask";
    public static final String TYPE_CLIENT_PULL_MANY_TIMES = "pull_up_many_times";
    public static final String TYPE_CLIENT_URLANDDPBLACKLIST = "urlanddp_blacklist";
    public static final String TYPE_CLIENT_URL_AUTO_NO_WHITELIST = "url_auto_no_whitelist";
    public static final String TYPE_CLIENT_URL_CALLING_INTERCEPT = "url_callingIntercept";
    public static final String TYPE_CLIENT_SERVER_TOKEN_FAIL = "server_token_fail";
    public static final String TYPE_CLIENT_BRAND_FORBIDDEN = "brand_forbidden";
    public static final String TYPE_CLIENT_DEBUG_CHECK_FAIL = "debug_check_fail";
    public static final String TYPE_CLIENT_MULTIPLE_LAUNCH = "multiple_launch";
    /**
     * The freeze interceptor has a general code above plus separate codes for URL, browser and
     * game launches.
     */
    public static final String TYPE_CLIENT_FREEZE_INTERCEPTOR_URL = "freeze_interceptor_url";
    public static final String TYPE_CLIENT_FREEZE_INTERCEPTOR_BROWSER = "freeze_interceptor_browser";
    public static final String TYPE_CLIENT_FREEZE_INTERCEPTOR_GAME =
            "freeze_interceptor_game";

    /**
     * Install-stage codes. The trailing digit is part of each value, so it must stay as written.
     */
    public static final String TYPE_INSTALL_ACTIVITY_FINISHED = "activity_finished7";
    public static final String TYPE_INSTALL_PKG_NOT_EQUAL = "pkg_not_equal8";
    public static final String TYPE_INSTALL_PACKAGE_INCOMPATIBLE = "package_incompatible9";
    public static final String TYPE_INSTALL_PACKAGE_GAME = "package_game10";

    /**
     * These two load-stage values have no digit suffix, unlike the load codes that follow.
     */
    public static final String TYPE_LOAD_APPINFO_FAIL = "load_appinfo_fail";
    public static final String TYPE_LOAD_REQUEST_NULL = "request_null";


    /**
     * Load-stage codes. Their numbered suffixes run from 2 to 6 and continue the install codes' 7
     * to 10.
     */
    public static final String TYPE_LOAD_SET_CONTENT_NOT_FOUNT_EXCEPTION =
            "not_fount_exception2";
    public static final String TYPE_LOAD_EXTRA_NULL = "extra_null3";
    public static final String TYPE_LOAD_EXCEPTION = "load_exception4";
    public static final String TYPE_LOAD_UNAVAILABLE = "unavailable5";
    public static final String TYPE_LOAD_WEB_INFO_NULL = "webInfo_null6";

    /**
     * Render-stage codes, without numeric suffixes.
     */
    public static final String TYPE_RENDER_APP_INFO_NULL = "info_null";
    public static final String TYPE_RENDER_PAGE_NULL_APP_TASK = "page_render_null_app_task";
    public static final String TYPE_RENDER_JS_EMPTY = "js_empty";
    public static final String TYPE_RENDER_PAGE_JS_EXCEPTION = "page_js_exception";
    public static final String TYPE_RENDER_INCOMPATIBLE_APP = "incompatible";
    public static final String TYPE_RENDER_ROOT_NULL = "root_null";
    public static final String TYPE_RENDER_PAGE_FAIL = "page_render_fail";
    public static final String TYPE_RENDER_INSPECTOR_UNREADY = "inspector_unready";
}
