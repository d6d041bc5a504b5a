/*
 * Holds the string keys for game launch data within this package. KEY_ constants carry an "rt_"
 * prefix and name entries for enter data, user data, WebGL2, run options and debug settings.
 * APP_PARAM_ constants carry a leading "_rt_" and name parameters such as debugger settings, core
 * script paths, launch options and the core certificate path. As interface fields, all of them are
 * implicitly public, static and final.
 */
package com.nearme.instant.game;

interface GameHandleConstants {

    String KEY_GAME_ENTER_DATA = "rt_game_enter_data";
    String KEY_USER_GAME_DATA = "rt_game_user_data";
    String KEY_USE_WEB_GL2 = "rt_game_use_web_gl2";
    String KEY_RUN_OPT_SCREEN_MODE = "rt_run_opt_screen_mode";
    String KEY_RUN_OPT_APP_LAUNCH_OPTIONS = "rt_run_opt_app_launch_options";
    String KEY_RUN_OPT_DEFAULT_CERT_PATH = "rt_run_opt_default_cert_path";
    String KEY_RUN_OPT_APP_NAVIGATE_OPTIONS = "rt_game_navigate_options";

    String KEY_RUN_DEBUG_ENABLE_DEBUGGER = "rt_run_debug_enable_debugger";
    String KEY_RUN_DEBUG_DEBUGGER_PORT = "rt_run_debug_debugger_port";
    String KEY_RUN_DEBUG_SHOW_DEBUG_VIEW = "rt_run_debug_show_debug_view";
    String KEY_RUN_DEBUG_SHOW_GAME_LOADING_TIME_LOG = "rt_run_debug_show_game_loading_time_log";
    String KEY_RUN_DEBUG_SKIPPED_FRAME_WARNING_LIMIT = "rt_run_debug_skipped_frame_warning_limit";


    String APP_PARAM_ENABLE_DEBUGGER = "_rt_enable_debugger";
    String APP_PARAM_DEBUGGER_PORT = "_rt_debugger_port";
    String APP_PARAM_SHOW_DEBUG_VIEW = "_rt_show_debug_view";
    String APP_PARAM_ENABLE_GAME_LOADING_TIME_LOG = "_rt_enable_game_loading_time_log";
    String APP_PARAM_CORE_JS_PATH_ARRAY = "_rt_core_js_path_array";
    String APP_PARAM_APP_LAUNCH_OPTIONS = "_rt_app_launch_options";
    String APP_PARAM_CORE_CERT_PATH = "_rt_core_cert_path";
}
