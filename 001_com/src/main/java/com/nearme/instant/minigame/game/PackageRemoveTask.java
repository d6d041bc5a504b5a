/*
 * Deletes one game's directory on an executor thread and reports the outcome on the handler's
 * thread. Each outcome posts a runnable that first removes this task's entries, keyed by game id,
 * from the maps shared with PackageManager and then calls the listener. As a result, the maps and
 * the callbacks are changed only on that thread.
 */
package com.nearme.instant.minigame.game;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nearme.instant.minigame.game.utils.FileUtils;

import java.io.File;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

class PackageRemoveTask implements Runnable {
    private static final String _TAG = "rt_package_install_task";
    private final Handler _handler;
    private final WeakHashMap<String, Future<?>> _futureMap;
    private final WeakHashMap<String, PackageRemoveTask> _taskMap;
    private final String _gameId;
    private final File _appPackageFile;
    /**
     * Volatile because it is set on the executor thread and read by PackageManager during
     * cancellation, which skips its own failure callback once this is true.
     */
    private volatile boolean _running;
    final InstantGamePackageManager.PackageRemoveListener packageRemoveListener;

    public PackageRemoveTask(@NonNull Handler handler,
                             @NonNull WeakHashMap<String, Future<?>> futureMap,
                             @NonNull final WeakHashMap<String, PackageRemoveTask> taskMap,
                             @NonNull String gameId,
                             @NonNull File appPackageFile,
                             @NonNull InstantGamePackageManager.PackageRemoveListener packageRemoveListener) {
        _running = false;
        _handler = handler;
        _futureMap = futureMap;
        _taskMap = taskMap;
        _gameId = gameId;
        _appPackageFile = appPackageFile;
        this.packageRemoveListener = packageRemoveListener;
    }

    @Override
    public void run() {
        // Set before any work, so a cancel that arrives after this point leaves the reporting to
        // this method.
        _running = true;
        Log.d(_TAG, "removing " + _appPackageFile.getAbsolutePath());
        // A missing directory is reported as a failure, not treated as already removed.
        if (!_appPackageFile.exists()) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    _futureMap.remove(_gameId);
                    _taskMap.remove(_gameId);
                    packageRemoveListener.onRemoveFailure(new Throwable("game package not exists"));
                }
            });
            return;
        }
        // Deleting the tree runs here on the executor thread rather than on the main thread. A
        // false result becomes onRemoveFailure without saying which file could not be deleted.
        final boolean result = FileUtils.deleteRecursive(_appPackageFile);
        if (result) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    _futureMap.remove(_gameId);
                    _taskMap.remove(_gameId);
                    packageRemoveListener.onRemoveSuccess();
                }
            });
        } else {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    _futureMap.remove(_gameId);
                    _taskMap.remove(_gameId);
                    packageRemoveListener.onRemoveFailure(new Throwable("game package remove failure"));
                }
            });
        }
    }

    public boolean isRunning() {
        return _running;
    }
}
