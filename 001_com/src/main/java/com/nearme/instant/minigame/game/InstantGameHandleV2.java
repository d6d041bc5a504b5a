package com.nearme.instant.minigame.game;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * InstantGameHandleV2 is an game object instance that can be play,pause and stop the game
 */
public interface InstantGameHandleV2 {

    // part-1:key define for start up
    /**
     * developer user data id,use for game can save self data
     */
    String KEY_GAME_USER_ID = "rt_game_user_id";

    /**
     * user storage limit
     */
    String KEY_GAME_START_OPTIONS_LIMIT_USER_STORAGE = "rt_game_start_opt_limit_user_storage";

    /**
     * local storage limit
     */
    String KEY_GAME_START_OPTIONS_LIMIT_LOCAL_STORAGE = "rt_game_start_opt_limit_local_storage";

    /**
     * specify pixel ratio
     */
    String KEY_GAME_START_OPTIONS_PIXEL_RATIO = "rt_game_start_opt_pixel_ratio";

    /**
     * launch options
     */
    String KEY_GAME_START_OPTIONS_LAUNCH_OPTIONS = "rt_game_start_opt_launch_options";

    /**
     * game version
     */
    String KEY_GAME_START_OPTIONS_GAME_VERSION = "rt_game_start_opt_game_version";

    /**
     * game load content size limit
     */
    String KEY_GAME_START_OPTIONS_LIMIT_DOWNLOAD_CONTENT_SIZE = "rt_game_start_opt_limit_download_content_size";

    /**
     * custom search path for game resolve path
     */
    String KEY_GAME_START_OPTIONS_CUSTOM_SEARCH_PATH = "rt_game_start_opt_custom_search_path";

    /**
     * user defined game start options data(extend)
     */
    String KEY_GAME_START_OPTIONS_EXTEND_DATA = "rt_game_start_opt_extend_data";

    /**
     * custom javascript entry
     */
    String KEY_GAME_START_OPTIONS_CUSTOM_JS_ENTRY = "rt_game_start_opt_custom_js_entry";

    /**
     * secret key for javascript core
     */
    String KEY_GAME_START_OPTIONS_JSC_SECRET_KEY = "rt_game_start_opt_jsc_secret_key";

    /**
     * specified navigation information
     */
    String KEY_GAME_START_OPTIONS_NAVIGATE_OPTIONS = "rt_game_start_opt_navigate_options";

    /**
     * The WebGL's context option: alpha.
     */
    String KEY_GAME_START_OPTIONS_WEBGL_CONTEXT_FORCE_ALPHA = "rt_game_start_opt_webgl_context_force_alpha";

    /**
     * These four network timeout keys use the rt_game_network_ prefix, not rt_game_start_opt_ like
     * the other start options.
     */
    String KEY_GAME_START_OPTIONS_NETWORK_TIMEOUT_DOWNLOAD = "rt_game_network_timeout_download";

    String KEY_GAME_START_OPTIONS_NETWORK_TIMEOUT_UPLOAD = "rt_game_network_timeout_upload";

    String KEY_GAME_START_OPTIONS_NETWORK_TIMEOUT_XML_HTTP_REQUEST = "rt_game_network_timeout_xml_http_request";

    String KEY_GAME_START_OPTIONS_NETWORK_TIMEOUT_WEB_SOCKET = "rt_game_network_timeout_web_socket";

    /**
     * runtime enable third script
     */
    String KEY_GAME_START_OPTIONS_ENABLE_THIRD_SCRIPT  = "rt_runtime_enable_third_script";

    /**
     * runtime enable timing log
     */
    String KEY_GAME_START_OPTIONS_ENABLE_TIMING_LOG = "rt_runtime_enable_timing_log";

    // part-2:key define for debug
    /**
     * enable fps
     */
    String KEY_GAME_DEBUG_OPTION_ENABLE_FPS = "rt_game_debug_option_enable_fps";

    /**
     * enable v-console
     */
    String KEY_GAME_DEBUG_OPTION_ENABLE_V_CONSOLE = "rt_game_debug_option_enable_v_console";

    /**
     * enable debugger waiting
     */
    String KEY_GAME_DEBUG_OPTION_ENABLE_DEBUGGER_WAITING = "rt_game_debug_option_enable_debugger_waiting";

    /**
     * enable debugger port
     */
    String KEY_GAME_DEBUG_OPTION_ENABLE_DEBUGGER_PORT = "rt_game_debug_option_enable_debugger_port";

    // part-3:key define for http-cache
    /**
     * the path of http-cache
     */
    String KEY_GAME_HTTP_CACHE_PATH = "rt_game_http_cache_path";

    /**
     * limit storage of http-cache
     */
    String KEY_GAME_HTTP_CACHE_LIMIT_STORAGE = "rt_game_http_cache_limit_storage";

    // part-4:key define for permission
    /**
     * request permission and result is granted
     */
    int PERMISSION_AUTH_STATUS_GRANTED = 1;

    /**
     * request permission and result is denied
     */
    int PERMISSION_AUTH_STATUS_DENIED = 2;

    // part-5:game state
    /**
     * unavailable state
     */
    int GAME_STATE_UNAVAILABLE = 0;

    /**
     * waiting state
     */
    int GAME_STATE_WAITING = 1;

    /**
     * running state
     */
    int GAME_STATE_RUNNING = 2;

    /**
     * playing state
     */
    int GAME_STATE_PLAYING = 3;

    /**
     * set up the game's start option
     *
     * @param appId 游戏 ID
     * @param options options
     * @return false : 设置options 失败
     */
    boolean setGameStartOptions(@NonNull String appId, Bundle options);

    /**
     * create the game
     */
    void create();

    /**
     * destroy game
     */
    void destroy();

    /**
     * get the game audio interface that control volume ,mute or not.
     */
    InstantGameAudioSession getGameAudioSession();

    /**
     * get the current game state
     *
     * @return engine state
     */
    int getGameState();

    /**
     * get the game view to render.
     */
    View getGameView();

    /**
     * notify game engine to dispatch your event.
     *
     * @param eventName event name
     * @param eventData event value
     */
    void notifyGameEvent(String eventName, String eventData);

    /**
     * pause the game
     */
    void pause();

    /**
     * play the game
     */
    void play();

    /**
     * execute your JavaScript script.
     * @param jsScript not null
     * @param listener script result listener
     */
    void runScript(@NonNull String jsScript, GameRunScriptListener listener);

    /**
     * set custom command listener
     */
    void setCustomCommandListener(CustomCommandListener listener);

    /**
     * set the game draw-frame listener.
     */
    void setGameDrawFrameListener(GameDrawFrameListener listener);

    /**
     * set game's fatal error listener, set null to unregister.
     */
    void setGameFatalErrorListener(@Nullable GameFatalErrorListener listener);

    /**
     * set the game load subpackage listener
     */
    void setGameLoadSubpackageListener(GameLoadSubpackageListener listener);

    /**
     * set query clipboard listener, set null to unregister.
     */
    void setGameQueryClipboardListener(@Nullable GameQueryClipboardListener listener);

    /**
     * set the game query exit listener
     */
    void setGameQueryExitListener(GameQueryExitListener listener);

    /**
     * set game's permission query listener
     */
    void setGameQueryPermissionListener(GameQueryPermissionListener listener);

    /**
     * set query system permission listener
     */
    void setGameQuerySystemPermissionListener(GameQuerySystemPermissionListener listener);

    /**
     * set game screen state change listener, listen change screen-on and brightness.
     */
    void setGameScreenStateChangeListener(GameScreenStateChangeListener listener);

    /**
     * set game's sdk listener,listen JS-Event call native function
     */
    void setGameSdkListener(GameSdkListener listener);

    /**
     * set game's state listener
     */
    void setGameStateListener(GameStateChangeListener listener);

    /**
     * start the game
     */
    void start(String id);

    /**
     * stop the game
     */
    void stop(String id);

    // DICT.define for the game-state-change callback
    interface GameStateChangeListener {
        /**
         * callback before the state changes
         *
         * @param oldState
         * @param newState new state will be set to engine
         */
        void preStateChange(int oldState, int newState);

        /**
         * change state done, then callback this function
         *
         * @param oldState
         * @param newState
         */
        void onStateChanged(int oldState, int newState);

        /**
         * change state failed
         * @param oldState
         * @param newState
         * @param t
         */
        void onFailure(int oldState, int newState, Throwable t);
    }

    // DICT.define for the fatal listener
    interface GameFatalErrorListener {
        /**
         * callback on engine fatal error
         *
         * @param errorInfo @not null
         */
        void onError(@NonNull String errorInfo);
    }

    // DICT.define for the load subpackage callback
    interface GameLoadSubpackageListener {
        /**
         * callback game load subpackage
         *
         * @param gameLoadSubpackageHandle
         * @param subpackageName
         * @param subpackageRoot
         */
        void onLoadSubpackage(GameLoadSubpackageHandle gameLoadSubpackageHandle, String subpackageName, String subpackageRoot);
    }

    /**
     * clipboard data listener
     */
    interface GameQueryClipboardListener {
        /**
         * Both set and get must be answered through the handle with success or failure.
         */
        void onSetClipboardData(@NonNull GameQueryClipboardHandle handle, @NonNull String data);

        void onGetClipboardData(@NonNull GameQueryClipboardHandle handle, @NonNull String data);
    }

    /**
     * result clipboard data
     */
    interface GameQueryClipboardHandle {
        /**
         * For a get query, data is the clipboard content handed back.
         */
        void success(@NonNull String data);
        void failure();
    }

    interface GameQueryExitListener {
        /**
         * No handle is passed, so this call gives no answer back.
         */
        void onQueryExit(String title, String content);
    }

    /**
     * custom permission check, call complete with the result
     */
    interface GameQueryPermissionListener {
        /**
         * Answer through handle.complete, which takes a boolean, not the int
         * PERMISSION_AUTH_STATUS_ constants.
         */
        void onQueryPermission(GameQueryPermissionHandle handle, String permission, String reason);
    }

    /**
     * A query with no complete call gets no answer.
     */
    interface GameQueryPermissionHandle {
        /**
         * report the permission result
         * @param permission
         * @param authStatus
         */
        void complete(String permission, boolean authStatus);
    }

    interface GameQuerySystemPermissionListener {
        /**
         * The query carries on only after continueQuerySystemPermission is called on this handle.
         */
        void beforeQuerySystemPermission(GameQuerySystemPermissionHandle handle, String id, String name, String type, int code, boolean force);
    }

    interface GameQuerySystemPermissionHandle {
        /**
         * The permission passed here is the one the query continues with.
         */
        void continueQuerySystemPermission(String permission);
    }

    /**
     * GameHandleV2Wrapper takes the function names rt-get-setting and rt-open-setting before they
     * reach this listener.
     */
    interface GameSdkListener {
        InstantGameSdkCaller getCaller();
        /**
         * Each call must be answered through handle.onResult. GameHandleV2Wrapper answers with
         * code -1 when no listener is set.
         */
        void onCallFunction(GameSdkHandle handle, String function, String param);
    }

    /**
     * The code -1 is already used by GameHandleV2Wrapper for "no listener set".
     */
    interface GameSdkHandle {
        /**
         * callback to caller execute sdk function
         * @param code
         * @param info
         */
        void onResult(int code, String info);
    }

    // DICT.define for the JS-Screen-brightness callback
    interface GameScreenStateChangeListener {
        /**
         * query setting brightness
         * true continue ; false break;
         *
         * @param brightness
         * @param options    Bundle{}
         */
        boolean queryChangeScreenBrightness(float brightness, Bundle options);

        /**
         * query setting force screen on
         * true continue ; false break;
         *
         * @param forceScreenOn
         * @param options       Bundle{}
         */
        boolean queryChangeScreenKeepOn(boolean forceScreenOn, Bundle options);
    }

    /**
     * callback for subpackage load handle
     */
    interface GameLoadSubpackageHandle {
        /**
         * @param total
         * @param loaded
         */
        void progress(long total, long loaded);

        /**
         * success and failure each end the load, and progress may come before either.
         */
        void success();

        /**
         * @param error
         */
        void failure(String error);
    }

    // DICT.define for the draw-frame callback.
    interface GameDrawFrameListener {
        /**
         * every frame come,callback once.
         * do not do time-consuming operation in it.
         *
         * @param timestamp
         */
        void onDrawFrame(long timestamp);
    }

    /**
     * Game Custom By JS-Script
     */
    interface GameRunScriptListener {
        /**
         * script result callback
         *
         * @param scriptContent
         * @param scriptResult
         */
        void onSuccess(String scriptContent, Bundle scriptResult);

        /**
         * This is called in place of onSuccess when the script cannot run or fails.
         */
        void onFailure(Throwable cause);
    }

    /**
     * custom command listener
     */
    interface CustomCommandListener {
        /**
         * Push zero or more values through handle, then end with exactly one call to success or
         * failure.
         */
        void onCallCustomCommand(CustomCommandHandle handle, Bundle bundle);
    }

    /**
     * Each overload pushes one value of that type, and arrays go as a single value.
     */
    interface CustomCommandHandle {
        void pushResult(boolean value);

        void pushResult(long value);

        void pushResult(double value);

        void pushResult(@NonNull String value);

        void pushResult(@NonNull boolean[] value);

        void pushResult(@NonNull byte[] value);

        void pushResult(@NonNull short[] value);

        void pushResult(@NonNull int[] value);

        void pushResult(@NonNull float[] value);

        void pushResult(@NonNull double[] value);

        void pushResult(@NonNull String[] value);

        void pushResultNull();

        /**
         * finish the command successfully
         */
        void success();

        /**
         * finish the command with failure
         * @param reason
         */
        void failure(@NonNull String reason);
    }
}
