/*
 * Removes one user's game in the background: it deletes the temporary and working directories
 * named in a Bundle, then flags the matching game row as removed through the provider helper.
 * Results go back through the Handler, so the listener's onSuccess or onFailure runs on that
 * Handler's thread, after finished futures are pruned from the list the caller passed in. Each
 * failing step posts one failure callback and ends the run.
 */
package com.nearme.instant.minigame.game;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nearme.instant.minigame.game.content.ProviderAppHelper;
import com.nearme.instant.minigame.game.content.model.GameInfoRow;
import com.nearme.instant.minigame.game.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class UserRemoveGameTask implements Runnable {
    private static final String _TAG = "rt_user_remove_task";
    /**
     * Bundle key for the game's working directory, package-visible, while the other keys read in
     * run() are inline literals.
     */
    static final String KEY_USER_GAME_WORKING_PATH = "rt_user_game_working_path";
    /**
     * List owned by the creator; this class only removes finished entries from it, inside Handler
     * callbacks, and never appends.
     */
    private final List<Future<?>> _futures;
    private final Handler _handler;
    private final Bundle _info;
    /**
     * Volatile so that isRunning() called on another thread sees the flag set at the start of
     * run().
     */
    private volatile boolean _running;
    /**
     * Self reference used by the anonymous Runnables, which pass it to _taskComplete.
     */
    private final UserRemoveGameTask _task;
    final InstantGameUserManager.UserRemoveGameListener packageRemoveListener;

    /**
     * Drops every future that has already finished, without blocking. Entries are collected
     * first and removed afterwards, since removing during iteration would otherwise break the loop.
     */
    private void _taskComplete(UserRemoveGameTask userRemoveGameTask) {
        List<Future<?>> done = new ArrayList<>();
        for (Future<?> f : this._futures) {
            if (f.isDone()) {
                done.add(f);
            }
        }
        this._futures.removeAll(done);
    }

    /**
     * Posts rather than calling the listener directly, so a failure reaches the listener on the
     * Handler's thread just as success does.
     */
    private void _taskFailure(final Throwable e) {
            this._handler.post(new Runnable() {
                public void run() {
                    _taskComplete(_task);
                    packageRemoveListener.onFailure(e);
                }
            });
    }

    public UserRemoveGameTask(@NonNull Handler handler, @NonNull List<Future<?>> futures, @NonNull Bundle info, @NonNull InstantGameUserManager.UserRemoveGameListener packageRemoveListener) {
        this._running = false;
        this._task = this;
        this._handler = handler;
        this._futures = futures;
        this._info = info;
        this.packageRemoveListener = packageRemoveListener;
    }

    public void run() {
        this._running = true;
        // The temporary directory goes first; a missing key skips the step, but a delete that
        // reports false stops the run before the working directory or the database row is touched.
        String tempDir = this._info.getString("rt_user_game_temp_path");
        if (tempDir != null) {
            File temp = new File(tempDir);
            if (!FileUtils.deleteRecursive(temp)) {
                _taskFailure(new Throwable("temp dir delete failure"));
                return;
            }
        }
        String userDir = this._info.getString(KEY_USER_GAME_WORKING_PATH);
        if (userDir != null) {
            File filskUserDir = new File(userDir);
            if (!FileUtils.deleteRecursive(filskUserDir)) {
                _taskFailure(new Throwable("user dir delete failure"));
                return;
            }
        }
        String userId = this._info.getString("rt_user_id");
        String gameId = this._info.getString("rt_user_game_id");
        // Both ids are needed to look up the row; if either is missing, or no row comes back,
        // nothing is marked and the task still reports success.
        if (!(userId == null || gameId == null)) {
            GameInfoRow gameTable = ProviderAppHelper.GetGameInfoByUserIDAndGameID(userId, gameId);
            if (gameTable != null) {
                // The row is flagged rather than deleted: removed is set to 1 and the whole row is
                // written back.
                gameTable.removed = 1;
                if (!ProviderAppHelper.UpdateGameInfo(gameTable)) {
                    Log.d(_TAG, "remove game failure");
                    _taskFailure(new Throwable("game remove failure"));
                    return;
                }
            }
        }
        // Reached only when every step whose key was present has succeeded.
        this._handler.post(new Runnable() {
            public void run() {
                _taskComplete(_task);
                packageRemoveListener.onSuccess();
            }
        });
    }

    public boolean isRunning() {
        return this._running;
    }
}
