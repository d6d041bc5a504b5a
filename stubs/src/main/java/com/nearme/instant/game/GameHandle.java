// Stand-in for the game engine core's handle (com.nearme.instant.game.GameHandle, which the runtime
// loads from the downloaded core package; see InstantGameCore): called members only. Being on the
// class path it is the built-in core, so InstantGameCore takes its built-in branch. It runs no game
// script: runGame takes the run options, hands the host an empty game view and reports success;
// the host's listeners are kept, and no script or native callback ever comes from it.
package com.nearme.instant.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class GameHandle implements InstantGameHandle, GameHandleInternal {

    /** The one core version this built-in core is: the version the game activity asks for. */
    private static final String VERSION = "1.0.0";

    private static volatile GameHandle sInstance;

    private Activity mActivity;
    private String mAppID;
    private Bundle mParams = new Bundle();
    private RelativeLayout mGameView;
    private RuntimeLocalStorage mRtLocalStorage;

    private OnGameQueryExitListener mQueryExitListener;
    private CorePermissionListener mPermissionListener;
    private SkippedFrameWarningListener mSkippedFrameWarningListener;
    private GameChooseImageListener mChooseImageListener;
    private GameUserInfoListener mUserInfoListener;
    private GameQueryPermissionDialogListener mQueryPermissionDialogListener;
    private GameOpenSysPermTipDialogListener mOpenSysPermTipDialogListener;
    private GameOpenSettingDialogListener mOpenSettingDialogListener;
    private GamePreviewImageListener mPreviewImageListener;
    private GameLoadSubpackageListener mLoadSubpackageListener;
    private GameCustomCommandListener mCustomCommandListener;

    public GameHandle() {
        sInstance = this;
    }

    /** The handle of the running core, or null when none was made or it is done. */
    public static GameHandle getInstance() {
        return sInstance;
    }

    @Override
    public void runGame(@NonNull Activity context, @NonNull String appId, @NonNull Bundle params,
                        @NonNull CoreRunListener listener) {
        runGame(context, context.getResources(), appId, params, listener);
    }

    @Override
    public void runGame(@NonNull Activity context, Resources resources, @NonNull String appId,
                        @NonNull Bundle params, @NonNull CoreRunListener listener) {
        mActivity = context;
        mAppID = appId;
        mParams = params;
        mRtLocalStorage = new RuntimeLocalStorage();
        String storagePath = params.getString("rt_runtime_local_storage_path");
        if (!TextUtils.isEmpty(storagePath)) {
            mRtLocalStorage.setDatabaseName(storagePath);
        }
        mGameView = new RelativeLayout(context);
        listener.onGameViewCreated(mGameView);
        listener.onSuccess();
    }

    @Override
    public void exitGame(@NonNull String appId, @NonNull CoreExitListener listener) {
        if (mRtLocalStorage != null) {
            mRtLocalStorage.destroy();
        }
        mActivity = null;
        mGameView = null;
        listener.onSuccess();
    }

    @Override
    public void done() {
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public void setOnGameQueryExitListener(OnGameQueryExitListener listener) {
        mQueryExitListener = listener;
    }

    @Override
    public void setOnGamePermissionListener(CorePermissionListener corePermissionListener) {
        mPermissionListener = corePermissionListener;
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public String getAppID() {
        return mAppID;
    }

    RuntimeLocalStorage getRtLocalStorage() {
        return mRtLocalStorage;
    }

    public boolean isWxTransferOrAllianceGame() {
        return mParams.getBoolean("rt_is_wx_transfer_or_alliance_game", false);
    }

    public String getCorePackagePath() {
        return mParams.getString(APP_PARAM_FILE_CORE_PACKAGE_PATH);
    }

    public String getQgAssetsPath() {
        return mParams.getString("rt_core_qg_assets_path");
    }

    public String getCrashDumpPath() {
        return mParams.getString("rt_crash_dump_save_path");
    }

    @Override
    public String getVersionInfo() {
        return VERSION;
    }

    @Override
    public String getVersionDesc() {
        return "built-in stand-in core " + VERSION;
    }

    @Override
    public View getGameView() {
        return mGameView;
    }

    @Override
    public void updateOnNewIntent(Bundle bundle) {
        if (bundle != null) {
            mParams.putAll(bundle);
        }
    }

    /** With no script engine there is nothing to run the script: the listener hears so. */
    @Override
    public void runScript(@NonNull String script, GameRunScriptListener listener) {
        if (listener != null) {
            listener.onFailure(new UnsupportedOperationException("no script engine in this core"));
        }
    }

    @Override
    public void setSkippedFrameWarningListener(@NonNull SkippedFrameWarningListener listener) {
        mSkippedFrameWarningListener = listener;
    }

    @Override
    public void setChooseImageListener(GameChooseImageListener listener) {
        mChooseImageListener = listener;
    }

    @Override
    public void setGameUserInfoListener(GameUserInfoListener listener) {
        mUserInfoListener = listener;
    }

    @Override
    public void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener listener) {
        mQueryPermissionDialogListener = listener;
    }

    @Override
    public void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener listener) {
        mOpenSysPermTipDialogListener = listener;
    }

    @Override
    public void setGameOpenSettingDialogListener(GameOpenSettingDialogListener listener) {
        mOpenSettingDialogListener = listener;
    }

    @Override
    public void setPreviewImageListener(GamePreviewImageListener listener) {
        mPreviewImageListener = listener;
    }

    @Override
    public void setGameLoadSubpackageListener(GameLoadSubpackageListener listener) {
        mLoadSubpackageListener = listener;
    }

    @Override
    public void setCustomCommandListener(GameCustomCommandListener listener) {
        mCustomCommandListener = listener;
    }

    // The engine's render loop and input: nothing runs here.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onWindowFocusChanged(boolean y) {
    }

    // The native engine's calls back into the core (through JNI): without the engine none comes.
    public void onJNIAuthorize(String scope) {
    }

    public void onJNICallCustomCommand(int identifier, Bundle bundle) {
    }

    public void onJNIChooseImage(Bundle data) {
    }

    public void onJNIQueryExit(String result) {
    }

    public void onJNIGetApiVersion(String name) {
    }

    public void onJNIGetSetting() {
    }

    public void onJNIGetUserInfo() {
    }

    public void onJNILoadSubpackage(String root, String name) {
    }

    public void onJNIOpenSetting() {
    }

    public void onJNIPreviewImage(int current, ArrayList<String> urls) {
    }

    public void onJNIRunScriptComplete(Object listener, boolean success, String returnType, Object returnValue, String errMsg) {
    }

    // The permission helpers tell the core a permission dialog is coming: the stand-in runs no game to pause.
    public void onGameQueryPermissionDialog() {
    }

    public void onGameOpenSystemTipDialog() {
    }

    public void onGameOpenSystemPermTipDialog() {
    }
}
