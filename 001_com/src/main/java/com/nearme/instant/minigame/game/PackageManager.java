/*
 * Manages instant-game packages stored under a root directory, with one subdirectory per game id
 * that holds a manifest.json detail file and one subdirectory per package version. Downloads go
 * through FileDownload tagged with this class's log tag, while install, remove and list work is
 * wrapped in task objects submitted to the shared executor. Each submitted task and its Future are
 * stored in paired maps under the same key, so cancelPackageRequest can cancel them and notify
 * listeners of tasks that never started. Results come back through a Handler on the main looper.
 */
package com.nearme.instant.minigame.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nearme.instant.minigame.game.utils.FileUtils;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

class PackageManager implements InstantGamePackageManager {
    private static final String _TAG = "runtime_manager_package";
    private static final String _GAME_CONFIG_JSON = "manifest.json";
    /**
     * Same file name as the game config, but one level higher: root/gameId/manifest.json holds the
     * details, while root/gameId/version/manifest.json holds the game config.
     */
    private static final String _CORE_DETAIL_JSON = "manifest.json";
    private final FileDownload _fileDownload;
    private final File _appRootDirFile;
    private final ExecutorService _executorService;
    private final Handler _handler;
    /**
     * The install task and its Future share the game id as key, and the remove pair works the same
     * way, while listing uses a per-call key. PackageRemoveTask removes its own entries on the
     * main thread when it finishes, and the other tasks are handed their maps the same way.
     */
    private final WeakHashMap<String, Future<?>> _installFutureMap;
    private final WeakHashMap<String, PackageInstallTask> _installTaskMap;
    private final WeakHashMap<String, Future<?>> _removeFutureMap;
    private final WeakHashMap<String, PackageRemoveTask> _removeTaskMap;
    private final WeakHashMap<String, Future<?>> _listFutureMap;
    private final WeakHashMap<String, PackageListTask> _listTaskMap;

    public PackageManager(FileDownload fileDownload, ExecutorService executorService, File appRootDirFile) {
        // Bound to the main looper, so outcomes that tasks post through it reach listeners on the
        // UI thread.
        _handler = new Handler(Looper.getMainLooper());
        _installFutureMap = new WeakHashMap<>();
        _installTaskMap = new WeakHashMap<>();
        _removeFutureMap = new WeakHashMap<>();
        _removeTaskMap = new WeakHashMap<>();
        _listFutureMap = new WeakHashMap<>();
        _listTaskMap = new WeakHashMap<>();
        _fileDownload = fileDownload;
        _executorService = executorService;
        _appRootDirFile = appRootDirFile;
    }

    private String _getAppDetailPath(final String gameId) {
        return new File(_getAppDir(gameId), _CORE_DETAIL_JSON).getAbsolutePath();
    }

    /**
     * A failed directory check is only logged and the path is returned anyway, so callers can
     * receive a directory that is not usable.
     */
    private File _getAppDir(final String gameId) {
        File gameDir = new File(_appRootDirFile, gameId);
        try {
            FileUtils.validateDirectory(gameDir);
        } catch (Exception e) {
            Log.e(_TAG, e.toString());
        }
        return gameDir;
    }

    private File _getAppGameConfigFile(final String gameId, final String packageVersion) {
        File configFile = new File(_getAppDir(gameId), packageVersion);
        configFile = new File(configFile, _GAME_CONFIG_JSON);
        return configFile;
    }

    /**
     * Reads the installed version from the rt_package_version field of the detail file and
     * resolves that version's directory. Returns null when the file cannot be read as JSON or
     * lacks that field.
     */
    private String _getAppPackageDir(final String gameId) {
        final String detailPath = _getAppDetailPath(gameId);
        final JSONObject detailJSON = FileUtils.readJsonObjectFromFile(detailPath);
        String packageVersion;
        if (detailJSON == null) {
            return null;
        }
        try {
            packageVersion = detailJSON.getString("rt_package_version");
        } catch (JSONException e) {
            return null;
        }

        return _getAppPackageDir(gameId, packageVersion);
    }

    private String _getAppPackageDir(final String gameId, final String packageVersion) {
        File packageDir = new File(_getAppDir(gameId), packageVersion);
        try {
            FileUtils.validateDirectory(packageDir);
        } catch (Exception e) {
            Log.e(_TAG, e.toString());
        }
        return packageDir.getAbsolutePath();
    }

    @Override
    public void cancelPackageRequest() {
        // Requests started by downloadPackage carry this tag, so this drops every pending download
        // made through this manager.
        _fileDownload.asyncHttpClient.cancelRequestsByTAG(_TAG, true);

        for (Map.Entry<String, Future<?>> task : _installFutureMap.entrySet()) {
            // cancel returns false for tasks already finished or cancelled, and those get no
            // callback. A task whose run has begun reports its own outcome, as PackageRemoveTask
            // does, so only tasks cancelled before starting get a failure here, and no request
            // gets two callbacks.
            if (task.getValue().cancel(true)) {
                final String key = task.getKey();
                PackageInstallTask packageInstallTask = _installTaskMap.get(key);
                if (packageInstallTask != null && !packageInstallTask.isRunning()) {
                    packageInstallTask.packageInstallListener.onInstallFailure(new Throwable("installation cancelled"));
                }
            }
        }
        // The maps are cleared after the loop rather than during it, because removing entries
        // while iterating entrySet would throw ConcurrentModificationException.
        _installFutureMap.clear();
        _installTaskMap.clear();

        for (Map.Entry<String, Future<?>> task : _removeFutureMap.entrySet()) {
            if (task.getValue().cancel(true)) {
                final String key = task.getKey();
                PackageRemoveTask packageRemoveTask = _removeTaskMap.get(key);
                if (packageRemoveTask != null && !packageRemoveTask.isRunning()) {
                    packageRemoveTask.packageRemoveListener.onRemoveFailure(new Throwable("removing cancelled"));
                }
            }
        }
        _removeFutureMap.clear();
        _removeTaskMap.clear();

        for (Map.Entry<String, Future<?>> task : _listFutureMap.entrySet()) {
            if (task.getValue().cancel(true)) {
                final String key = task.getKey();
                PackageListTask packageListTask = _listTaskMap.get(key);
                if (packageListTask != null && !packageListTask.isRunning()) {
                    packageListTask.packageListListener.onListFailure(new Throwable("listing cancelled"));
                }
            }
        }
        _listFutureMap.clear();
        _listTaskMap.clear();
    }

    @Override
    public void downloadPackage(@NonNull Bundle options, @NonNull final InstantGamePackageManager.PackageDownloadListener listener) {
        final String url = options.getString("rt_package_url", null);
        // A missing url fails at once without touching the downloader. The hash is optional and is
        // passed on as null when absent.
        if (url == null) {
            listener.onDownloadFailure(new Throwable("can't find url"));
            return;
        }

        final String hashValue = options.getString("rt_package_hash", null);
        // The adapter drops the per-request tag, which is always this class's tag, and forwards
        // each event to the caller's listener unchanged.
        _fileDownload.downloadStart(_TAG, url, hashValue, null, new FileDownloadListener() {
            @Override
            public void onDownloadStart(@NonNull String tag) {
                listener.onDownloadStart();
            }

            @Override
            public void onDownloadProgress(@NonNull String tag, long bytesWritten, long totalSize) {
                listener.onDownloadProgress(bytesWritten, totalSize);
            }

            @Override
            public void onDownloadSuccess(@NonNull String tag, String localFile) {
                listener.onDownloadSuccess(localFile);
            }

            @Override
            public void onDownloadFailure(@NonNull String tag, Throwable error) {
                listener.onDownloadFailure(error);
            }

            @Override
            public void onDownloadRetry(@NonNull String tag, int retryNum) {
                listener.onDownloadRetry(retryNum);
            }
        });
    }

    @Override
    public InstantGameConfigV2 getGameConfig(@NonNull final String gameId) {
        GameConfig gameConfig = null;
        final File packageDetailFile = new File(_getAppDetailPath(gameId));
        // No detail file means the game is not installed. A detail file that GameConfig cannot
        // parse also yields null, after its stack trace is printed.
        if (!packageDetailFile.exists()) {
            return null;
        }

        try {
            gameConfig = new GameConfig(packageDetailFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameConfig;
    }

    @Override
    public Bundle getPackageInfo(@NonNull final String gameId) {
        final String detailPath = _getAppDetailPath(gameId);
        final InstantGameConfigV2 instantGameConfigV2 = getGameConfig(gameId);
        if (instantGameConfigV2 == null) {
            return null;
        }

        // The version comes from the parsed config, not from the rt_package_version field, and it
        // picks which version subdirectory the content and config paths point to.
        final String packageVersion = instantGameConfigV2.getVersionCode();
        final String pkgName = instantGameConfigV2.getPackage();
        final String packageExtra = instantGameConfigV2.getInfo("rt_package_extra");
        final String packageDir = _getAppPackageDir(gameId, packageVersion);
        final String packageConfig = _getAppGameConfigFile(gameId, packageVersion).getAbsolutePath();
        final Bundle bundle = new Bundle();
        bundle.putString("rt_package_content_path", packageDir);
        bundle.putString("rt_package_detail_path", detailPath);
        bundle.putString("rt_package_version", packageVersion);
        // Falls back to the requested id when the config has no package name: an empty package
        // field reports gameId itself.
        bundle.putString("rt_package_game_id", TextUtils.isEmpty(pkgName) ? gameId : pkgName);
        if (packageExtra != null) {
            bundle.putString("rt_package_extra", packageExtra);
        }
        bundle.putString("rt_package_config_path", packageConfig);
        return bundle;
    }

    @Override
    public void installPackage(@NonNull final Bundle options, @NonNull final InstantGamePackageManager.PackageInstallListener listener) {
        // A missing id or version defaults to an empty string, so the paths are still built
        // instead of failing here.
        final String gameId = options.getString("rt_package_game_id", "");
        final String version = options.getString("rt_package_version", "");
        final String packageDir = _getAppPackageDir(gameId, version);
        // The caller's Bundle is filled in place with the resolved paths, and this same Bundle is
        // handed to the install task.
        options.putString("rt_package_content_path", packageDir);
        options.putString("rt_package_detail_path", _getAppDetailPath(gameId));
        // Setting either subpackage key sets rt_package_merge for the task.
        if (!TextUtils.isEmpty(options.getString("rt_package_subpackage_root"))
                || !TextUtils.isEmpty(options.getString("rt_package_subpackage_name"))) {
            options.putBoolean("rt_package_merge", true);
        }
        final String packageConfig = _getAppGameConfigFile(gameId, version).getAbsolutePath();
        options.putString("rt_package_config_path", packageConfig);

        PackageInstallTask task = new PackageInstallTask(_handler, _installFutureMap, _installTaskMap, options, listener);
        // The task is stored before it is submitted and the Future after. A second install for the
        // same game id replaces both earlier entries, so cancelPackageRequest only reaches the
        // latest one.
        _installTaskMap.put(gameId, task);
        Future<?> future = _executorService.submit(task);
        _installFutureMap.put(gameId, future);
    }

    @Override
    public void listPackage(@NonNull final InstantGamePackageManager.PackageListListener listener) {
        // Listings have no natural key, so the nanosecond clock is used to keep separate calls in
        // separate map entries.
        final String key = System.nanoTime() + "";
        PackageListTask task = new PackageListTask(this, _handler, _listFutureMap, _listTaskMap, key, _appRootDirFile, listener);
        _listTaskMap.put(key, task);
        Future<?> future = _executorService.submit(task);
        _listFutureMap.put(key, future);
    }

    @Override
    public void removePackage(@NonNull final String gameId, @NonNull final InstantGamePackageManager.PackageRemoveListener listener) {
        // Targets the whole game directory, including every version and the detail file, not a
        // single version.
        File packageDir = new File(_appRootDirFile, gameId);
        PackageRemoveTask task = new PackageRemoveTask(_handler, _removeFutureMap, _removeTaskMap, gameId, packageDir, listener);
        _removeTaskMap.put(gameId, task);
        Future<?> future = _executorService.submit(task);
        _removeFutureMap.put(gameId, future);
    }

    @Override
    public boolean setPackageInfo(@NonNull String gameId, @NonNull Bundle options) {
        final String packageExtra = options.getString("rt_package_extra");
        // Only rt_package_extra is written. Returns false when it is absent, when the detail file
        // cannot be read, or when the JSON update throws; otherwise returns whatever the file
        // write reports.
        if (packageExtra == null) {
            return false;
        }

        final File coreDetailFile = new File(_getAppDetailPath(gameId));
        final JSONObject detailJSON = FileUtils.readJsonFile(coreDetailFile);
        if (detailJSON == null) {
            return false;
        }

        try {
            detailJSON.put("rt_package_extra", packageExtra);
            // Rewrites the whole detail file with the updated JSON, so the file's other fields are
            // kept.
            return FileUtils.writeStringToFile(coreDetailFile, detailJSON.toString());
        } catch (JSONException e) {
            String msg = e.getMessage();
            if (msg == null) {
                msg = "unknown error";
            }
            Log.e(_TAG, msg);
        }
        return false;
    }
}
