/*
 * Declares storage for per-user, per-game records. getGameInfo, setGameInfo and removeGameInfo
 * read and write a Bundle keyed by a user id and a game id, listGameInfo returns all records, and
 * getGameDataPaths returns a game's folders. removeGame works asynchronously, reports through
 * UserRemoveGameListener, and can be stopped with cancelRemoveGameRequest. The KEY_ strings name
 * the Bundle entries of those records.
 */
package com.nearme.instant.minigame.game;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface InstantGameUserManager {

    String KEY_USER_ID = "rt_user_id";
    String KEY_USER_GAME_DATA_PATH = "rt_user_game_data_path";
    String KEY_USER_GAME_TEMP_PATH = "rt_user_game_temp_path";
    String KEY_USER_GAME_LOCAL_STORAGE_PATH = "rt_user_game_local_storage_path";
    String KEY_USER_GAME_ID = "rt_user_game_id";
    String KEY_USER_GAME_EXTRA_INFO = "rt_user_game_extra_info";
    String KEY_USER_GAME_RESERVE = "rt_user_game_reserve";
    String KEY_USER_GAME_PLAYED = "rt_user_game_played";
    String KEY_USER_GAME_LAST_PLAY_TIME = "rt_user_game_last_play_time";
    String KEY_USER_GAME_REMOVED = "rt_user_game_removed";

    /**
     * These scope names are reused by InstantGamePermissionManager as its current permission
     * names, so changing one changes both.
     */
    String KEY_PERMISSION_RECORD = "scope.record";
    String KEY_PERMISSION_CAMERA = "scope.camera";
    String KEY_PERMISSION_LOCATION = "scope.userLocation";
    String KEY_PERMISSION_SAVE_TO_ALBUM = "scope.writePhotosAlbum";
    @Deprecated
    String KEY_PERMISSION_USER_INFO = "scope.userInfo";

    /**
     * Granted is 0x01 and denied is 0x02, so the two states differ from each other and from zero.
     */
    int KEY_USER_GAME_AUTH_GRANTED = 0x01;
    int KEY_USER_GAME_AUTH_DENIED = 0x02;

    Bundle[] listGameInfo();

    Bundle getGameInfo(@NonNull String userId, @NonNull String gameId);

    boolean setGameInfo(@NonNull String userId, @NonNull String gameId, @NonNull Bundle data);

    boolean removeGameInfo(@NonNull String userId, @NonNull String gameId);

    Bundle getGameDataPaths(@NonNull String userId, @NonNull String gameId);

    void removeGame(@NonNull String userId, @NonNull String gameId, @NonNull UserRemoveGameListener removeGameListener);

    void cancelRemoveGameRequest();

    interface UserRemoveGameListener {

        void onSuccess();

        void onFailure(Throwable t);

    }

}
