/*
 * Maps a user and game pair to directories on disk and to a stored info row, and runs game removal
 * in the background. Paths join the two IDs as userID_gameID, under the user root for the working
 * directory, the data directory and local_storage.db, or under the cache root for the temp
 * directory. ProviderAppHelper reads and writes the info rows, and they are converted to Bundles
 * with fixed keys, including the scope.* authorization flags. Removal tasks go to the shared
 * executor and are tracked in a future list and a future-to-task map, so cancelRemoveGameRequest
 * can cancel them and notify their listeners.
 */
package com.nearme.instant.minigame.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nearme.instant.minigame.game.content.ProviderAppHelper;
import com.nearme.instant.minigame.game.content.model.GameInfoRow;
import com.nearme.instant.minigame.game.utils.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class UserManager implements InstantGameUserManager {

    private static final String _TAG = "runtime_manager_user";

    private static final String _LOCAL_STORAGE_DB = "local_storage.db";

    /**
     * Marks a missing int in setGameInfo, so an explicit -1 is also treated as absent and leaves
     * that row field at its default.
     */
    private static final int _INVALID_INT_VALUE = -1;

    private final ExecutorService _executorService;
    private final File _cacheRootDirFile;
    private final File _userRootDirFile;
    /**
     * The list holds each submitted removal future and is also handed to each task; the map links
     * a future back to its task so a cancel can reach that task's listener.
     */
    private final List<Future<?>> _removeFutureList = new LinkedList<>();
    private final Map<Future<?>, UserRemoveGameTask> _removeTaskMap = new HashMap<>();
    /**
     * Main-thread handler passed to each removal task.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());

    public UserManager(
            @NonNull ExecutorService executor,
            @NonNull File cacheRootDirFile,
            @NonNull File userRootDirFile
    ) {
        _executorService = executor;
        _cacheRootDirFile = cacheRootDirFile;
        _userRootDirFile = userRootDirFile;
    }

    private Bundle _gameInfoRowConvertBundle(@NonNull GameInfoRow gameInfoRow) {
        Bundle result = new Bundle();
        result.putString("rt_user_id", gameInfoRow.userID);
        result.putString("rt_user_game_id", gameInfoRow.gameID);
        result.putInt("rt_user_game_played", gameInfoRow.played);
        result.putLong("rt_user_game_last_play_time", gameInfoRow.lastPlayTime);
        result.putInt("rt_user_game_removed", gameInfoRow.removed);
        result.putInt("scope.userLocation", gameInfoRow.authLocation);
        result.putInt("scope.record", gameInfoRow.authRecord);
        result.putInt("scope.userInfo", gameInfoRow.authUserInfo);
        result.putInt("scope.writePhotosAlbum", gameInfoRow.authWritePhoto);
        result.putInt("scope.camera", gameInfoRow.authCamera);
        result.putString("rt_user_game_extra_info", gameInfoRow.extraInfo);
        result.putString("rt_user_game_reserve", gameInfoRow.reserve);
        return result;
    }

    private File _getDataDirFile(@NonNull String userID, @NonNull String gameID) {
        return new File(_getUserDirFile(userID, gameID), "data");
    }

    private File _getLocalStorageFile(@NonNull String userID, @NonNull String gameID) {
        return new File(_getUserDirFile(userID, gameID), _LOCAL_STORAGE_DB);
    }

    private File _getTempDirFile(@NonNull String userID, @NonNull String gameID) {
        return new File(_cacheRootDirFile, userID + "_" + gameID);
    }

    /**
     * For example, userID a and gameID b give userRoot/a_b, which holds the data directory and
     * local_storage.db, while the temp directory is cacheRoot/a_b.
     */
    private File _getUserDirFile(@NonNull String userID, @NonNull String gameID) {
        return new File(_userRootDirFile, userID + "_" + gameID);
    }

    /**
     * cancel(false) never interrupts a task that has started. For each future it does cancel, the
     * listener gets onFailure only if its task reports it is not running, so a task already
     * underway gets no callback here. A future that can't be cancelled, for example one that has
     * finished, is only logged. Both collections are then emptied whatever the outcome.
     */
    @Override
    public void cancelRemoveGameRequest() {
        Iterator<Future<?>> iter = _removeFutureList.iterator();
        while (iter.hasNext()) {
            Future f = iter.next();
            if (f.cancel(false)) {

                UserRemoveGameTask task = _removeTaskMap.get(f);
                if (task != null && !task.isRunning()) {
                    task.packageRemoveListener.onFailure(new Throwable("remove cancelled"));
                }
            } else {
                Log.e(_TAG, "installation cancellation exception");
                continue;
            }
        }

        _removeFutureList.clear();
        _removeTaskMap.clear();
    }

    /**
     * Creates the temp directory, the data directory and an empty local_storage.db when they are
     * missing, and reuses existing ones untouched. It returns null as soon as one can't be made.
     */
    @Override
    public Bundle getGameDataPaths(@NonNull String userID, @NonNull String gameID) {
        File tempFile = _getTempDirFile(userID, gameID);
        if (!tempFile.exists() && !tempFile.mkdirs()) {
            return null;
        }

        // mkdirs here also creates the userID_gameID directory, which createNewFile below needs as
        // the parent of local_storage.db.
        File dataFile = _getDataDirFile(userID, gameID);
        if (!dataFile.exists() && !dataFile.mkdirs()) {
            return null;
        }

        File localStorageFile = _getLocalStorageFile(userID, gameID);
        if (!localStorageFile.exists()) {
            try {
                if (!localStorageFile.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                Log.e(_TAG, e.toString());
                return null;
            }
        }

        Bundle result = new Bundle();
        result.putString("rt_user_game_temp_path", tempFile.getAbsolutePath());
        result.putString("rt_user_game_data_path", dataFile.getAbsolutePath());
        result.putString("rt_user_game_local_storage_path", localStorageFile.getAbsolutePath());

        return result;
    }

    @Override
    public Bundle getGameInfo(@NonNull String userID, @NonNull String gameID) {
        // A missing row gives null rather than an empty Bundle.
        GameInfoRow gameInfoRow = ProviderAppHelper.GetGameInfoByUserIDAndGameID(userID, gameID);
        if (gameInfoRow == null) {
            return null;
        }

        return _gameInfoRowConvertBundle(gameInfoRow);
    }

    @Override
    public Bundle[] listGameInfo() {
        List<GameInfoRow> gameInfoRowList = ProviderAppHelper.GetGameInfoList();
        if (gameInfoRowList == null) {
            return null;
        }
        Bundle[] result = new Bundle[gameInfoRowList.size()];
        Iterator<GameInfoRow> iter = gameInfoRowList.iterator();
        for (int i = 0; iter.hasNext(); ++i) {
            result[i] = _gameInfoRowConvertBundle(iter.next());
        }

        return result;
    }

    /**
     * The task gets both the cache temp path and the user working path, so removal covers both
     * directories. Before submitting, only the map is pruned of finished futures; the list keeps
     * them until cancelRemoveGameRequest clears it.
     */
    @Override
    public void removeGame(
            @NonNull String userID,
            @NonNull String gameID,
            @NonNull UserRemoveGameListener listener) {
        Bundle opt = new Bundle();
        opt.putString("rt_user_id", userID);
        opt.putString("rt_user_game_id", gameID);
        opt.putString("rt_user_game_temp_path", _getTempDirFile(userID, gameID).getAbsolutePath());
        opt.putString("rt_user_game_working_path", _getUserDirFile(userID, gameID).getAbsolutePath());
        UserRemoveGameTask task = new UserRemoveGameTask(_handler, _removeFutureList, opt, listener);
        Iterator<Future<?>> doneIter = _removeTaskMap.keySet().iterator();
        while (doneIter.hasNext()) {
            if (doneIter.next().isDone()) {
                doneIter.remove();
            }
        }
        Future<?> future = _executorService.submit(task);
        _removeTaskMap.put(future, task);
        _removeFutureList.add(future);
    }

    @Override
    public boolean removeGameInfo(@NonNull String userID, @NonNull String gameID) {
        return ProviderAppHelper.RemoveGameInfo(userID, gameID);
    }

    @Override
    public boolean setGameInfo(
            @NonNull String userID,
            @NonNull String gameID,
            @NonNull Bundle opt) {

        GameInfoRow gameInfoRow = new GameInfoRow();
        gameInfoRow.userID = userID;
        gameInfoRow.gameID = gameID;

        int authLocation = opt.getInt("scope.userLocation", _INVALID_INT_VALUE);
        if (authLocation != _INVALID_INT_VALUE) {
            gameInfoRow.authLocation = authLocation;
        }

        int authRecord = opt.getInt("scope.record", _INVALID_INT_VALUE);
        if (authRecord != _INVALID_INT_VALUE) {
            gameInfoRow.authRecord = authRecord;
        }

        int authUserInfo = opt.getInt("scope.userInfo", _INVALID_INT_VALUE);
        if (authUserInfo != _INVALID_INT_VALUE) {
            gameInfoRow.authUserInfo = authUserInfo;
        }

        int authWritePhoto = opt.getInt("scope.writePhotosAlbum", _INVALID_INT_VALUE);
        if (authWritePhoto != _INVALID_INT_VALUE) {
            gameInfoRow.authWritePhoto = authWritePhoto;
        }

        int authCamera = opt.getInt("scope.camera", _INVALID_INT_VALUE);
        if (authCamera != _INVALID_INT_VALUE) {
            gameInfoRow.authCamera = authCamera;
        }

        int played = opt.getInt("rt_user_game_played", _INVALID_INT_VALUE);
        if (played != _INVALID_INT_VALUE) {
            gameInfoRow.played = played;
        }

        int removed = opt.getInt("rt_user_game_removed", _INVALID_INT_VALUE);
        if (removed != _INVALID_INT_VALUE) {
            gameInfoRow.removed = removed;
        }

        // getLong returns 0 for a missing key, so 0 is the absent marker here instead of -1.
        long lastPlayTime = opt.getLong("rt_user_game_last_play_time");
        if (lastPlayTime != 0) {
            gameInfoRow.lastPlayTime = lastPlayTime;
        }

        String extraInfo = opt.getString("rt_user_game_extra_info");
        if (extraInfo != null) {
            gameInfoRow.extraInfo = extraInfo;
        }

        String reserve = opt.getString("rt_user_game_reserve");
        if (reserve != null) {
            gameInfoRow.reserve = reserve;
        }

        return ProviderAppHelper.UpdateOrInsertGameInfo(gameInfoRow);
    }

    /**
     * Null or empty IDs are ignored. The write runs through ThreadUtil on a background thread, not
     * on the shared executor, so it is not ordered with removal tasks; extras is passed on as
     * given, even when null.
     */
    public void updateGameInfo(final String userID, final String gameID, final String extras) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(gameID)) {
            return;
        }

        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                Log.d(_TAG, "insert or update extra and play.");
                ProviderAppHelper.InsertOrUpdateExtraAndPlay(userID, gameID, extras);
            }
        });
    }
}
