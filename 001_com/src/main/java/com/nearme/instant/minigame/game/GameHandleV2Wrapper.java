/*
 * Wraps another game handle so that it can fill in file paths before the game starts, and forwards
 * almost every other call unchanged. setGameStartOptions looks up the package's content and detail
 * paths and the user's data paths, adds them to the start options, and records the app id, user id
 * and extend data. The wrapper listens to the inner handle's state changes: it reports those
 * values to the user manager when the state goes from unavailable to waiting, and clears them when
 * it goes back. create() then tags the SDK listener wrapper with the recorded ids.
 */
package com.nearme.instant.minigame.game;

import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * 包装游戏句柄，启动前补全游戏包路径与用户数据路径
 */
class GameHandleV2Wrapper implements InstantGameHandleV2,InstantGameHandleV2.GameStateChangeListener {

    private static final String _TAG = "rt_game_handle";

    /**
     * Every forwarded call goes to this inner handle. The constructor registers this wrapper as
     * its state listener.
     */
    private final InstantGameHandleV2 _gameHandleImpl;
    /**
     * Options given at construction. Only KEY_GAME_USER_ID is read from them, in
     * setGameStartOptions.
     */
    private final Bundle _gameHandleOptions;
    private final PackageManager _packageManager;
    private final UserManager _userManager;
    private final PermissionManager _perManager;

    // 启动参数
    private String _envAppID;
    /**
     * _envAppID, _userId and _extraData are set together at the end of a setGameStartOptions that
     * passes its checks. They are reported on unavailable→waiting and reset to null on
     * waiting→unavailable.
     */
    private String _userId;
    private String _extraData;

    /**
     * Created once per wrapper. It holds the permission manager and any SDK listener the caller
     * sets.
     */
    private GameSdkListenerWrapper _sdkLisWrapper;

    public GameHandleV2Wrapper(InstantGameHandleV2 gameHandle,
                               Bundle options,
                               PackageManager packageManager,
                               UserManager userManager,
                               PermissionManager perMgr) {
        this._gameHandleImpl = gameHandle;
        // Registering here lets onStateChanged see the inner handle's transitions from the start.
        this._gameHandleImpl.setGameStateListener(this);
        this._gameHandleOptions = options;
        this._packageManager = packageManager;
        this._userManager = userManager;
        this._perManager = perMgr;
        this._sdkLisWrapper = new GameSdkListenerWrapper(perMgr);
    }

    @Override
    public void preStateChange(int oldState, int newState) {

    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        // Only these two exact transitions act. For example, waiting→running or playing→waiting
        // change nothing.
        if (oldState == InstantGameHandleV2.GAME_STATE_UNAVAILABLE && newState == InstantGameHandleV2.GAME_STATE_WAITING) {
            _userManager.updateGameInfo(_userId,_envAppID,_extraData);
        } else if (oldState == InstantGameHandleV2.GAME_STATE_WAITING && newState == InstantGameHandleV2.GAME_STATE_UNAVAILABLE) {
            // Going back to unavailable drops the recorded start values, so a later start must
            // call setGameStartOptions again.
            this._envAppID = null;
            this._userId = null;
            this._extraData = null;
        }
    }

    @Override
    public void onFailure(int oldState, int newState, Throwable cause) {

    }

    @Override
    public void create() {
        _gameHandleImpl.create();
        // The ids are read at create time. If setGameStartOptions has not stored them yet, the SDK
        // wrapper gets null ids.
        _sdkLisWrapper.setId(_userId,_envAppID);
        _gameHandleImpl.setGameSdkListener(_sdkLisWrapper);
    }

    @Override
    public void destroy() {
        _gameHandleImpl.destroy();
    }

    @Override
    public InstantGameAudioSession getGameAudioSession() {
        return _gameHandleImpl.getGameAudioSession();
    }

    @Override
    public int getGameState() {
        return _gameHandleImpl.getGameState();
    }

    @Override
    public View getGameView() {
        return _gameHandleImpl.getGameView();
    }

    @Override
    public void notifyGameEvent(String name, String data) {
        _gameHandleImpl.notifyGameEvent(name, data);
    }

    @Override
    public void pause() {
        _gameHandleImpl.pause();
    }

    @Override
    public void play() {
        _gameHandleImpl.play();
    }

    @Override
    public void runScript(@NonNull String script, GameRunScriptListener listener) {
        _gameHandleImpl.runScript(script, listener);
    }

    @Override
    public void setCustomCommandListener(CustomCommandListener listener) {
        _gameHandleImpl.setCustomCommandListener(listener);
    }

    @Override
    public void setGameDrawFrameListener(GameDrawFrameListener listener) {
        _gameHandleImpl.setGameDrawFrameListener(listener);
    }

    @Override
    public void setGameFatalErrorListener(@Nullable GameFatalErrorListener listener) {
        _gameHandleImpl.setGameFatalErrorListener(listener);
    }

    @Override
    public void setGameLoadSubpackageListener(GameLoadSubpackageListener listener) {
        _gameHandleImpl.setGameLoadSubpackageListener(listener);
    }

    @Override
    public void setGameQueryClipboardListener(@Nullable GameQueryClipboardListener listener) {
        _gameHandleImpl.setGameQueryClipboardListener(listener);
    }

    @Override
    public void setGameQueryExitListener(GameQueryExitListener listener) {
        _gameHandleImpl.setGameQueryExitListener(listener);
    }

    @Override
    public void setGameQueryPermissionListener(GameQueryPermissionListener listener) {
        _gameHandleImpl.setGameQueryPermissionListener(listener);
    }

    @Override
    public void setGameQuerySystemPermissionListener(GameQuerySystemPermissionListener listener) {
        _gameHandleImpl.setGameQuerySystemPermissionListener(listener);
    }

    @Override
    public void setGameScreenStateChangeListener(GameScreenStateChangeListener listener) {
        _gameHandleImpl.setGameScreenStateChangeListener(listener);
    }

    @Override
    public void setGameSdkListener(GameSdkListener listener) {
        // The caller's listener is kept inside the wrapper, and the wrapper is what the inner
        // handle receives, so the permission commands are still intercepted.
        _sdkLisWrapper.setInnerListener(listener);
        _gameHandleImpl.setGameSdkListener(_sdkLisWrapper);
    }

    @Override
    public boolean setGameStartOptions(@NonNull String appID, Bundle options) {
        Log.v(_TAG, "setGameStartOptions()");
        // A null options bundle becomes an empty one, so the package path lookup below always
        // runs.
        if (options == null) {
            options = new Bundle();
        }

        // If the caller already supplied a content path, the package lookup and both path checks
        // are skipped, and any detail path the caller gave is used as-is.
        if (!options.containsKey(InstantGamePackageManager.KEY_PACKAGE_CONTENT_PATH)) {
            // 解析包
            BaseBundle cpkGame = _packageManager.getPackageInfo(appID);
            if (cpkGame == null) {
                Log.e(_TAG, "game is damaged, id: " + appID);
                return false;
            }

            // 修正游戏包路径信息
            String appPath = cpkGame.getString(InstantGamePackageManager.KEY_PACKAGE_CONTENT_PATH);
            // Each path must be non-null and exist on disk. A failure returns false before the
            // user ids are stored or the inner handle is called.
            if (appPath == null || !new File(appPath).exists()) {
                Log.e(_TAG, "appPath is not exist");
                return false;
            }
            options.putString(InstantGamePackageManager.KEY_PACKAGE_CONTENT_PATH, appPath);

            // 修正游戏详情路径信息
            String appDetailPath = cpkGame.getString(InstantGamePackageManager.KEY_PACKAGE_DETAIL_PATH);
            if (appDetailPath == null || !new File(appDetailPath).exists()) {
                Log.e(_TAG, "detailPath is not exist");
                return false;
            }
            options.putString(InstantGamePackageManager.KEY_PACKAGE_DETAIL_PATH, appDetailPath);
        }

        // 获取用户数据信息
        String userId = this._gameHandleOptions.getString(InstantGameHandleV2.KEY_GAME_USER_ID);
        if (userId == null) {
            Log.e(_TAG, "KEY_GAME_USER_ID not set");
            return false;
        }
        BaseBundle gameData = this._userManager.getGameDataPaths(userId, appID);
        if (gameData == null) {
            Log.e(_TAG, "game data path not exist");
            return false;
        }

        // 修正游戏用户数据信息
        String tempPath = gameData.getString("rt_user_game_temp_path");
        String dataPath = gameData.getString("rt_user_game_data_path");
        String storagePath = gameData.getString("rt_user_game_local_storage_path");
        // The three user data paths are copied as returned, including null values.
        options.putString("rt_user_game_temp_path", tempPath);
        options.putString("rt_user_game_data_path", dataPath);
        options.putString("rt_user_game_local_storage_path", storagePath);

        // These are stored before the inner call, so they stay set even if the inner handle then
        // returns false.
        _envAppID = appID;
        _userId = userId;
        _extraData = options.getString(InstantGameHandleV2.KEY_GAME_START_OPTIONS_EXTEND_DATA);

        return _gameHandleImpl.setGameStartOptions(appID, options);
    }

    @Override
    public void setGameStateListener(GameStateChangeListener listener) {
        _gameHandleImpl.setGameStateListener(listener);
    }

    @Override
    public void start(String url) {
        _gameHandleImpl.start(url);
    }

    @Override
    public void stop(String url) {
        _gameHandleImpl.stop(url);
    }
}
