/*
 * Builds the option bundles that the instant-game runtime receives when it creates a core, a game
 * handle or a runtime, and when it starts a game. It also keeps small pieces of state around those
 * calls. Core metadata is saved in two places: the last remote core description goes in shared
 * preferences, and each installed core is written as a <version>.json file in the core storage
 * directory. The most recently installed version is also recorded in preferences so
 * getLatestInstalledCoreInfo can find its file. Per-game records go through the runtime user
 * manager or the content provider, always under user id "0". setLoadedCoreDesc must run before
 * attachDebugView for the overlay to show which core was loaded.
 */
package com.nearme.play.frame;

import android.content.Context;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.instant.minigame.game.InstantGameCoreHandle;
import com.nearme.instant.minigame.game.InstantGameCoreManager;
import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.instant.minigame.game.InstantGameRuntimeV2;
import com.nearme.instant.minigame.game.InstantGameUserManager;
import com.nearme.instant.minigame.game.content.ProviderAppHelper;
import com.nearme.instant.minigame.game.content.model.GameInfoRow;
import com.nearme.play.game.CoreInfo;
import com.nearme.play.game.GameInfo;
import com.nearme.play.game.GamePkgManager;
import com.nearme.play.game.RemoteInfo;
import com.nearme.play.utils.AppUtil;
import com.nearme.play.utils.FileUtils;
import com.nearme.play.utils.NetInfoUtil;
import com.nearme.play.utils.SLogger;
import com.nearme.play.utils.SPUtils;
import com.nearme.play.utils.ViewUtils;

import java.io.File;

import org.json.JSONObject;

public class RuntimeHelper {

    /**
     * convert2FullPath accepts these as equivalents of GAME_USER_DATA_PREFIX and
     * GAME_CACHE_DATA_PREFIX, and the match there ignores case.
     */
    public static final String WX_GAME_USER_DATA_PREFIX = "wxfile://usr";
    public static final String WX_GAME_CACHE_DATA_PREFIX = "wxfile://tmp";
    /**
     * The start options use this port when debugging is on, and attachDebugView shows the same
     * port, so the two always agree.
     */
    private static final int DEBUGGABLE_PORT = 12345;
    private static final String TAG = "RuntimeHelper";
    /**
     * Two-slot description of the loaded core: slot 0 holds the kind and version, slot 1 the
     * dynamic core's root path. setLoadedCoreDesc writes it, attachDebugView reads it, and
     * getLoadedCoreDesc hands out this same array, so writes through that reference change what
     * the overlay shows.
     */
    private static final String[] sLoadedCoreDesc = new String[]{"", ""};


    /**
     * Adds a text overlay showing the device IP with the debugger port and the loaded core
     * description. rootView must be a ViewGroup or the cast throws ClassCastException, and the
     * centering and left-align rules only take effect inside a RelativeLayout.
     */
    public static void attachDebugView(Context context, View rootView) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("purple"));
        textView.setSingleLine(false);
        textView.setTextSize(9);
        textView.getPaint().setFakeBoldText(true);
        textView.setText("[调试地址] " + NetInfoUtil.getIp() + ":" + DEBUGGABLE_PORT);
        // Shows whatever the slots hold at call time, so calling this before setLoadedCoreDesc
        // shows no core details.
        textView.setText(textView.getText() + "\n[" + sLoadedCoreDesc[0] + "]\n" + sLoadedCoreDesc[1]);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = ViewUtils.dp2px(context, 12);
        ((ViewGroup) (rootView)).addView(textView, layoutParams);
    }

    /**
     * 需要注意，rt_core_root_path 与 rt_core_assets_path 只能生效一个
     */
    public static Bundle buildCreateCoreOptions(InstantGameCoreManager coreManager, CoreInfo coreInfo, boolean enableAssets) {
        // A dynamically updated core whose version matches coreInfo is preferred: its root path
        // and the coreInfo secret key are returned at once, and this early return keeps the root
        // and assets paths mutually exclusive. Otherwise the assets path is set only when
        // enableAssets is true and <external files dir>/qg-assets exists; if neither case applies,
        // the bundle comes back empty.
        Bundle bundle = new Bundle();

        if (coreInfo != null) {
            // 优先从动态更新的 core 中查找
            BaseBundle targetInfo = coreManager.getCoreInfo(coreInfo.getVersion());
            if (targetInfo != null) {
                bundle.putString("rt_core_root_path", targetInfo.getString("rt_core_path"));
                bundle.putString("rt_core_secret_key", coreInfo.getCodeSecret());
                return bundle;
            }
        }

        if (enableAssets) {
            File coreDir = new File(AppUtil.getAppContext().getExternalFilesDir(null), "qg-assets");
            if (coreDir.exists()) {
                bundle.putString("rt_core_assets_path", coreDir.getAbsolutePath());
            }
        }
        return bundle;
    }

    /**
     * Fixes the game user id at "0", matching the user id used by the play-info and extra-info
     * lookups below, then sets the HTTP cache limit and path. A null context falls back to the
     * application context; if that is also null, or getCacheDir throws, the cache path key is left
     * out and the problem is only logged.
     */
    public static Bundle buildCreateGameHandleOptions(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("rt_game_user_id", "0");

        bundle.putInt("rt_game_http_cache_limit_storage", 200);


        if (context == null) {
            context = AppUtil.getAppContext();
        }
        if (context != null) {
            try {
                bundle.putString("rt_game_http_cache_path", new File(context.getCacheDir(), "game/http").getAbsolutePath());
            } catch (Exception e) {
                SLogger.e(TAG, "buildCreateGameHandleOptions getCacheDir error: " + e);
            }
        } else {
            SLogger.e(TAG, "buildCreateGameHandleOptions context is null, skip cache path");
        }

        return bundle;
    }

    /**
     * Passes the four storage roots from GamePkgManager; convert2FullPath and the installed-core
     * JSON files resolve against these same roots.
     */
    public static Bundle buildCreateRuntimeOptions(Context context) {
        Bundle runtimeOptions = new Bundle();
        runtimeOptions.putString("rt_runtime_storage_path_app", GamePkgManager.getInstance().getStoragePathApp().getAbsolutePath());
        runtimeOptions.putString("rt_runtime_storage_path_cache", GamePkgManager.getInstance().getStoragePathCache().getAbsolutePath());
        runtimeOptions.putString("rt_runtime_storage_path_core", GamePkgManager.getInstance().getStoragePathCore().getAbsolutePath());
        runtimeOptions.putString("rt_runtime_storage_path_user", GamePkgManager.getInstance().getStoragePathUser().getAbsolutePath());

        SLogger.d(TAG, "buildCreateRuntimeOptions: " + runtimeOptions);
        return runtimeOptions;
    }

    /**
     * @param debuggable          是否开启调试
     * @param gameInfo            游戏配置
     * @param enterModeCustomPath 自定义 JS 入口
     */
    public static Bundle buildStartGameOptions(boolean debuggable, GameInfo gameInfo, String enterModeCustomPath) {
        // gameInfo must be non-null because its remote info and version code are read
        // unconditionally. Debug mode adds the FPS display, the debugger on DEBUGGABLE_PORT,
        // timing logs and the virtual console. The pixel ratio is always 1, and the custom JS
        // entry is stored even when it is null.
        SLogger.d(TAG, "startOptions: debuggable=" + debuggable);
        Bundle startOptions = new Bundle();
        if (gameInfo.getRemoteInfo() != null) {
            startOptions.putString("rt_game_start_opt_extend_data", gameInfo.getRemoteInfo().toJson());
        }
        // The version code is passed as a string, for example 105 becomes "105".
        startOptions.putString("rt_game_start_opt_game_version", gameInfo.getVersionCode() + "");
        if (debuggable) {
            startOptions.putBoolean("rt_game_debug_option_enable_fps", true);
            startOptions.putInt("rt_game_debug_option_enable_debugger_port", DEBUGGABLE_PORT);
            startOptions.putBoolean("rt_runtime_enable_timing_log", true);
            startOptions.putBoolean("rt_game_debug_option_enable_v_console", true);
        }
        startOptions.putInt("rt_game_start_opt_pixel_ratio", 1);
        startOptions.putString("rt_game_start_opt_custom_js_entry", enterModeCustomPath);
        return startOptions;
    }

    /**
     * Returns the live array, not a copy.
     */
    public static String[] getLoadedCoreDesc() {
        return sLoadedCoreDesc;
    }

    /**
     * Reads the per-game record for user "0" from the runtime's user manager; a null runtime
     * returns null without a lookup.
     */
    public static Bundle queryDbGamePlayInfo(InstantGameRuntimeV2 gameRuntime, String pkg) {
        if (gameRuntime == null) {
            return null;
        }
        InstantGameUserManager userManager = (InstantGameUserManager) gameRuntime.getManager("rt_manager_user", null);
        return userManager.getGameInfo("0", pkg);
    }

    /**
     * Writes info for user "0" and returns the manager's result, or false when there is no
     * runtime.
     */
    public static boolean updateDbGamePlayInfo(InstantGameRuntimeV2 gameRuntime, String pkg, Bundle info) {
        if (gameRuntime == null) {
            return false;
        }
        InstantGameUserManager userManager = (InstantGameUserManager) gameRuntime.getManager("rt_manager_user", null);
        return userManager.setGameInfo("0", pkg, info);
    }

    /**
     * Inserts or updates the remote info JSON as the extra info of pkg for user "0" through the
     * content provider. A null remoteInfo writes nothing, and the result is only logged, not
     * returned.
     */
    public static void updateDbGameExtraInfo(String pkg, RemoteInfo remoteInfo) {
        if (remoteInfo != null) {
            GameInfoRow gameInfo = new GameInfoRow();
            gameInfo.userID = "0";
            gameInfo.gameID = pkg;
            gameInfo.extraInfo = remoteInfo.toJson();
            boolean result = ProviderAppHelper.UpdateOrInsertGameInfo(gameInfo);
            SLogger.d(TAG, "updateExtraInfo result=" + result);
        }

    }

    private static final String KEY_REMOTE_CORE_INFO = "remoteCoreInfo";
    private static final String KEY_RECENT_INSTALL_CORE = "recentInstallCore";

    /**
     * Keeps the stored value unchanged when coreInfo is null or serializes to an empty string, so
     * such input never erases the last known remote core.
     */
    public static void saveLocalRemoteCoreInfo(CoreInfo coreInfo) {
        String coreInfoJson = null;
        if (coreInfo != null) {
            coreInfoJson = coreInfo.toJson();
        }
        if (!TextUtils.isEmpty(coreInfoJson)) {
            SPUtils.edit().putString(KEY_REMOTE_CORE_INFO, coreInfoJson).apply();
        }
    }

    /**
     * Returns null when nothing was saved; otherwise returns whatever CoreInfo.parse yields for
     * the stored JSON.
     */
    public static CoreInfo getLocalRemoteCoreInfo() {
        String remoteCoreInfo = SPUtils.getString(KEY_REMOTE_CORE_INFO, null);
        SLogger.d(TAG, "getLocalRemoteCoreInfo, core info content: " + remoteCoreInfo);
        if (!TextUtils.isEmpty(remoteCoreInfo)) {
            return CoreInfo.parse(remoteCoreInfo);
        }
        return null;
    }

    /**
     * Writes the core's JSON to <core storage>/<version>.json, so version 1.2.0 lands in
     * 1.2.0.json. The recent-install key is updated only after the file write succeeds, so this
     * method only ever moves the key to a version whose file it wrote.
     */
    public static void saveInstalledCoreInfo(CoreInfo coreInfo) {
        if (coreInfo == null) {
            return;
        }
        String coreInfoJson = coreInfo.toJson();
        if (TextUtils.isEmpty(coreInfoJson)) {
            return;
        }

        File targetFile = new File(GamePkgManager.getInstance().getStoragePathCore(), coreInfo.getVersion() + ".json");
        if (FileUtils.saveToFile(coreInfoJson, targetFile)) {
            SPUtils.edit().putString(KEY_RECENT_INSTALL_CORE, coreInfo.getVersion()).apply();
            SLogger.d(TAG, "save installed core:" + targetFile.getAbsolutePath());
        }
    }

    /**
     * Reads back the file written by saveInstalledCoreInfo. An empty version, a missing file,
     * empty content or a read failure all return null, and read exceptions are printed, not
     * rethrown.
     */
    public static CoreInfo getInstalledCoreInfo(String coreVersion) {
        if (!TextUtils.isEmpty(coreVersion)) {
            File targetFile = new File(GamePkgManager.getInstance().getStoragePathCore(), coreVersion + ".json");
            if (!targetFile.exists()) {
                return null;
            }

            try {
                String coreInfoStr = FileUtils.readFileAsString(targetFile.getAbsolutePath());
                if (!TextUtils.isEmpty(coreInfoStr)) {
                    SLogger.d(TAG, "getInstalledCoreInfo : " + coreInfoStr);
                    return CoreInfo.parse(coreInfoStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Passes the recent-install key to getInstalledCoreInfo; returns null until
     * saveInstalledCoreInfo has succeeded once, or when that version's file no longer exists.
     */
    public static CoreInfo getLatestInstalledCoreInfo() {
        String coreVersion = SPUtils.getString(KEY_RECENT_INSTALL_CORE, "");
        SLogger.d(TAG, "getLatestInstalledCoreVersion : " + coreVersion);
        if (!TextUtils.isEmpty(coreVersion)) {
            return getInstalledCoreInfo(coreVersion);
        }
        return null;
    }

    /**
     * Counterpart of updateDbGameExtraInfo, looked up with the same user "0" and pkg.
     */
    public static GameInfoRow queryDbGameExtraInfo(String pkg) {
        return ProviderAppHelper.GetGameInfoByUserIDAndGameID("0", pkg);
    }

    /**
     * An empty root path marks an embedded core, so only slot 0 is set and slot 1 keeps any
     * earlier dynamic path. A non-empty root path marks a dynamic core and fills both slots.
     */
    public static void setLoadedCoreDesc(InstantGameCoreHandle coreHandle) {
        if (TextUtils.isEmpty(coreHandle.getCoreRootPath())) {
            sLoadedCoreDesc[0] = "embed_core " + coreHandle.getCoreVersion();
        } else {
            sLoadedCoreDesc[0] = "dyna_core " + coreHandle.getCoreVersion();
            sLoadedCoreDesc[1] = coreHandle.getCoreRootPath();
        }
    }

    ///////////////////////////////////// for path mapping ///////////////////////////////////////////////////////////

    private static final String GAME_USER_DATA_SCHEME = "//usr";
    private static final String GAME_CACHE_DATA_SCHEME = "//tmp";
    public static final String GAME_FILE_SCHEME = "qgfile:";
    public static final String GAME_USER_DATA_PREFIX = GAME_FILE_SCHEME + GAME_USER_DATA_SCHEME;
    public static final String GAME_CACHE_DATA_PREFIX = GAME_FILE_SCHEME + GAME_CACHE_DATA_SCHEME;
    public static final String WX_GAME_FILE_SCHEME = "wxfile:";

    public static String convert2FullPath(GameInfo gameInfo, String src) {
        if (!TextUtils.isEmpty(src) && !src.contains("..") && gameInfo != null && !TextUtils.isEmpty(gameInfo.getPackage())) {
            String appId = gameInfo.getPackage();
            File userRootDir = GamePkgManager.getInstance().getStoragePathUser();
            File cacheRootDir = GamePkgManager.getInstance().getStoragePathCache();

            // User data sits in an extra data subdirectory, while cache files sit directly in the
            // 0_<package> folder.
            String userDirName = "0_" + appId;
            String qgUserDir = new File(userRootDir, userDirName + "/data").getAbsolutePath();
            String qgCacheDir = new File(cacheRootDir, userDirName).getAbsolutePath();

            String dst = null;
            String lowerCaseSrc = src.toLowerCase();
            // A recognised scheme followed by any other path, such as qgfile:foo, leaves dst null.
            if (lowerCaseSrc.startsWith(GAME_FILE_SCHEME) || lowerCaseSrc.startsWith(WX_GAME_FILE_SCHEME)) {
                // all four prefixes are 12 characters long
                if (lowerCaseSrc.startsWith(GAME_USER_DATA_PREFIX) || lowerCaseSrc.startsWith(WX_GAME_USER_DATA_PREFIX)) {
                    dst = qgUserDir + src.substring(12);
                } else if (lowerCaseSrc.startsWith(GAME_CACHE_DATA_PREFIX) || lowerCaseSrc.startsWith(WX_GAME_CACHE_DATA_PREFIX)) {
                    dst = qgCacheDir + src.substring(12);
                }
            } else if (!src.contains(":")) {
                File appPkgDir = GamePkgManager.getInstance().getAppPackageDir(gameInfo.getPackage(), gameInfo.getVersionCode());
                dst = new File(appPkgDir, src).getAbsolutePath();
            }
            SLogger.d(TAG, "map " + src + " to " + dst);
            return dst;
        }

        return null;
    }

    /**
     * Forwards a named event with args serialized to a JSON string; with no game handle, nothing
     * is sent.
     */
    public static void callJsMethod(InstantGameHandleV2 gameHandle, String name, JSONObject args) {
        if (gameHandle != null) {
            SLogger.d(TAG, "callJsMethod, method=" + name + ", args=" + args);
            gameHandle.notifyGameEvent(name, args.toString());
        }
    }
}
