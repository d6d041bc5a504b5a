/*
 * Declares the contract between a host and a game core. The host starts a game for an Activity
 * with an app id, a parameter Bundle and a CoreRunListener, and stops it through exitGame with a
 * CoreExitListener. Separately set listeners let the core ask the host to quit a game and read or
 * change per-app permissions.
 */
package com.nearme.instant.game;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.Map;

public interface GameHandleInternal {

    String PERMISSION_USERINFO = "userInfo";
    String PERMISSION_WRITE_PHOTOS_ALBUM = "writePhotosAlbum";
    String PERMISSION_READ_PHONE_STATE = "readPhoneState";
    String PERMISSION_RECORD = "record";
    String PERMISSION_LOCATION = "location";
    String PERMISSION_CAMERA = "camera";
    /**
     * Three distinct int permission states, 0, 1 and 2, of the same int type that
     * getSinglePermission returns.
     */
    int PERMISSION_DEFAULT = 0;
    int PERMISSION_GRANTED = 1;
    int PERMISSION_DENIED = 2;

    void runGame(@NonNull Activity context, @NonNull String appId, @NonNull Bundle params,
                 @NonNull CoreRunListener listener);

    void runGame(@NonNull Activity context, Resources resources, @NonNull String appId,
                 @NonNull Bundle params, @NonNull CoreRunListener listener);

    void exitGame(@NonNull String appId, @NonNull CoreExitListener listener);


    void setOnGameQueryExitListener(OnGameQueryExitListener listener);

    void done();

    void setOnGamePermissionListener(CorePermissionListener corePermissionListener);

    interface CoreExitListener {
        void onSuccess();

        void onFailure(Throwable t);
    }

    interface CorePermissionListener {
        /**
         * Keys and statuses come as two separate String arrays, while getAllPermission answers
         * with a map from key to Boolean.
         */
        void updatePermission(String appId,String[] keys,String[] status);
        /**
         * Declares IllegalStateException, so a lookup may fail with it instead of returning a
         * state.
         */
        int getSinglePermission(String appId,String key) throws IllegalStateException;
        Map<String,Boolean> getAllPermission(String appId);

    }

    interface CoreRunListener {
        void onSuccess();

        void onFailure(Throwable t);

        /**
         * Passes the host the RelativeLayout created for the game, apart from the success or
         * failure report.
         */
        void onGameViewCreated(RelativeLayout view);
    }

    interface OnGameQueryExitListener {
        void onCoreQueryExit(String appId);
    }

    /**
     * Key strings, all prefixed _rt_, for paths, the package name and the loading start time.
     */
    String APP_PARAM_PACKAGE_NAME = "_rt_package_name";
    String APP_PARAM_FILE_USER_TEMP_PATH = "_rt_file_user_temp_path";
    String APP_PARAM_FILE_USER_DATA_PATH = "_rt_file_user_data_path";
    String APP_PARAM_FILE_APP_DETAIL_PATH = "_rt_file_app_detail_path";
    String APP_PARAM_FILE_APP_PACKAGE_PATH = "_rt_file_app_package_path";
    String APP_PARAM_FILE_CORE_PACKAGE_PATH = "_rt_file_core_package_path";
    String APP_PARAM_LOCAL_STORAGE_PATH = "_rt_local_storage_path";
    String APP_PARAM_GAME_LOADING_START_TIME = "_rt_game_loading_start_time";
    String APP_PARAM_CORE_DIR_PATH = "_rt_core_dir_path";
    String APP_PARAM_CORE_SO_DIR_PATH = "_rt_core_so_dir_path";
}
