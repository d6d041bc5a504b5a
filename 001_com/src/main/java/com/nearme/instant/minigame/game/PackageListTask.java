/*
 * Lists installed game packages on a worker thread by scanning the app directory. Each
 * subdirectory name is taken as a game id and passed to InstantGamePackageManager.getPackageInfo,
 * and the Bundles it returns are collected. The result, or an interruption, is posted to the
 * Handler. There the task first removes its key from the shared future and task maps, then calls
 * the listener, so a key that is still present marks a listing that has not reported yet.
 */
package com.nearme.instant.minigame.game;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

class PackageListTask implements Runnable {

    private static final String _TAG = "rt_package_list_task";

    /**
     * Set when run begins and never cleared, so isRunning reports that the task has started.
     */
    private volatile boolean _running = false;

    private final Handler _handler;
    private final String _key;
    private final File _appDirFile;
    private final InstantGamePackageManager _packageManager;
    private final WeakHashMap<String, Future<?>> _futureMap;
    private final WeakHashMap<String, PackageListTask> _taskMap;
    final InstantGamePackageManager.PackageListListener packageListListener;

    public PackageListTask(@NonNull InstantGamePackageManager packageManager, @NonNull Handler handler, @NonNull WeakHashMap<String, Future<?>> futureMap, @NonNull WeakHashMap<String, PackageListTask> taskMap, @NonNull String key, @NonNull File appDirFile, @NonNull InstantGamePackageManager.PackageListListener packageListListener) {
        _packageManager = packageManager;
        _handler = handler;
        _futureMap = futureMap;
        _taskMap = taskMap;
        _key = key;
        _appDirFile = appDirFile;
        this.packageListListener = packageListListener;
    }

    @Override
    public void run() {
        _running = true;
        Log.d(_TAG, "listing " + _appDirFile.getAbsolutePath());
        // A HashSet, so the order of the result array is not tied to the directory order.
        Set<Bundle> gameBundleSet = new HashSet<>();
        // A missing directory, a plain file, or a null listing all lead to onListSuccess with an
        // empty array, not to a failure.
        if (_appDirFile.exists() && _appDirFile.isDirectory()) {
            File[] dirs = _appDirFile.listFiles();
            if (dirs != null) {
                for (File file : dirs) {
                    // The interrupt flag is checked before each entry. Cancelling therefore stops
                    // the scan between entries and reports onListFailure instead of a partial
                    // list.
                    if (Thread.currentThread().isInterrupted()) { _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            _futureMap.remove(_key);
                            _taskMap.remove(_key);
                            packageListListener.onListFailure(new InterruptedException("list package interrupted"));
                        }
                    }); return; }
                    // Plain files are skipped, and a directory for which getPackageInfo returns
                    // null is left out of the result.
                    if (file.isDirectory()) {
                        String packageGameId = file.getName();
                        Log.d(_TAG, "listing checking packageGameId: " + packageGameId);
                        Bundle bundle = _packageManager.getPackageInfo(packageGameId);
                        if (bundle != null) {
                            gameBundleSet.add(bundle);
                        }
                    }
                }
            }
        }
        // Sizing the array to the set makes toArray fill it in place, so packageInfo holds exactly
        // the collected Bundles.
        final Bundle[] packageInfo = new Bundle[gameBundleSet.size()];
        gameBundleSet.toArray(packageInfo);
        _handler.post(new Runnable() { @Override public void run() {
            _futureMap.remove(_key);
            _taskMap.remove(_key);
            packageListListener.onListSuccess(packageInfo);
        } });
    }

    public boolean isRunning() { return _running; }

}
