/*
 * Runs core management work on a shared executor. Installs, listings and removals each become a
 * task whose future and task object are stored under a common key, while downloads go through one
 * lazily created CoreDownloadManager. cancelCoreRequest walks those maps and calls cancel on every
 * stored future. For tasks that had not started running, it reports the cancellation to the task's
 * listener, then empties the maps. getCoreInfo reads detail.json synchronously from the core's
 * directory.
 */
package com.nearme.instant.minigame.game;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

class CoreManager implements InstantGameCoreManager {

    private CoreDownloadManager _coreDownloadManager;

    private final ExecutorService _executorService;

    private final FileDownload _fileDownload;

    /**
     * Keyed by the source bundle's rt_core_path; a WeakHashMap drops an entry once nothing else
     * references its key string.
     */
    private final WeakHashMap<String, CoreInstallTask> _installTaskMap;

    /**
     * Keyed by a per-call nanoTime string, shared with _listFutureMap.
     */
    private final WeakHashMap<String, CoreListTask> _listTaskMap;

    /**
     * Keyed by the version name passed to removeCore, shared with _removeFutureMap.
     */
    private final WeakHashMap<String, CoreRemoveTask> _removeTaskMap;

    private final WeakHashMap<String, Future<?>> _installFutureMap;

    private final WeakHashMap<String, Future<?>> _listFutureMap;

    private final WeakHashMap<String, Future<?>> _removeFutureMap;

    private final Set<String> _listTaskIds = new HashSet<>();

    private final File _coreRootDirFile;

    private final File _cacheRootDirFile;

    /**
     * Name of the descriptor file each core directory must contain; CoreListTask skips, and
     * getCoreInfo rejects, directories without it.
     */
    static final String CORE_DETAIL_JSON = "detail.json";

    public CoreManager(FileDownload fileDownload, ExecutorService executorService, File coreRootDir, File cacheDir) {
        _installTaskMap = new WeakHashMap<>();
        _listTaskMap = new WeakHashMap<>();
        _removeTaskMap = new WeakHashMap<>();
        _installFutureMap = new WeakHashMap<>();
        _listFutureMap = new WeakHashMap<>();
        _removeFutureMap = new WeakHashMap<>();
        _fileDownload = fileDownload;
        _executorService = executorService;
        _coreRootDirFile = coreRootDir;
        _cacheRootDirFile = cacheDir;
    }

    @Override
    public void cancelCoreRequest() {

        if (_coreDownloadManager != null) {
            _coreDownloadManager.cancel();
        }

        for (Map.Entry<String, Future<?>> entry : _installFutureMap.entrySet()) {
            // cancel(true) returns false for a future that already finished, so only futures
            // actually cancelled are examined. The listener gets a failure here only if the task
            // never began run, because nothing else would report for it.
            if (entry.getValue().cancel(true)) {
                String coreUrl = entry.getKey();
                CoreInstallTask installTask = _installTaskMap.get(coreUrl);
                if (installTask != null && !installTask.isRunning()) {
                    installTask.installListener.onInstallFailure(new Throwable("installation cancelled"));
                }
            }
        }
        // Entries are removed whether or not cancel succeeded, so a later cancelCoreRequest no
        // longer sees these tasks.
        _installFutureMap.clear();
        _installTaskMap.clear();

        for (Map.Entry<String, Future<?>> entry : _removeFutureMap.entrySet()) {
            if (entry.getValue().cancel(true)) {
                String targetPath = entry.getKey();
                CoreRemoveTask removeTask = _removeTaskMap.get(targetPath);
                if (removeTask != null && !removeTask.isRunning()) {
                    removeTask.removeListener.onRemoveFailure(new Throwable("core removing cancelled"));
                }
            }
        }
        _removeFutureMap.clear();
        _removeTaskMap.clear();

        for (Map.Entry<String, Future<?>> entry : _listFutureMap.entrySet()) {
            if (entry.getValue().cancel(true)) {
                CoreListTask listTask = _listTaskMap.get(entry.getKey());
                if (listTask != null && !listTask.isRunning()) {
                    listTask.coreListListener.onListFailure(new Throwable("listing cancelled"));
                }
            }
        }
        _listFutureMap.clear();
        _listTaskMap.clear();
        _listTaskIds.clear();

    }

    @Override
    public void downloadCore(@NonNull Bundle coreUrl, @NonNull CoreDownloadListener coreDownloadListener) {
        // Created on the first download and reused afterwards, so cancelCoreRequest has nothing to
        // cancel until a download has been requested.
        if (_coreDownloadManager == null) {
            _coreDownloadManager = new CoreDownloadManager(_coreRootDirFile.getAbsolutePath(),
                    _cacheRootDirFile.getAbsolutePath(), _fileDownload);
        }
        _coreDownloadManager.download(coreDownloadListener, coreUrl);
    }

    @Override
    public Bundle getCoreInfo(String version) {
        // The version string is used directly as the subdirectory name under the core root. A
        // missing directory or a missing detail.json yields null. This runs on the caller's
        // thread, unlike listCore.
        File core = new File(_coreRootDirFile, version);
        if (!core.exists()) {
            return null;
        }
        File detail = new File(core, CORE_DETAIL_JSON);
        if (!detail.exists()) {
            return null;
        }
        CoreDetail coreDetail = new CoreDetail(detail.getAbsolutePath());
        Bundle result = new Bundle();
        result.putString("rt_core_path", core.getAbsolutePath());
        result.putString("rt_core_version", coreDetail.getCoreVersion());
        result.putString("rt_core_version_desc", coreDetail.getCoreVersionDesc());
        return result;
    }

    @Override
    public void installCore(@NonNull Bundle coreUrl, @NonNull CoreInstallListener coreInstallListener) {
        CoreInstallTask installTask = new CoreInstallTask(_coreRootDirFile.getAbsolutePath(), coreUrl, coreInstallListener);
        String coreSrcRootPath = coreUrl.getString("rt_core_path");
        // A second install for the same rt_core_path replaces the earlier task and future in both
        // maps, so cancelCoreRequest reaches only the latest one.
        _installTaskMap.put(coreSrcRootPath, installTask);
        _installFutureMap.put(coreSrcRootPath, _executorService.submit(installTask));
    }

    @Override
    public void listCore(@NonNull CoreListListener coreListListener) {
        // nanoTime gives each call its own key, so overlapping listings keep separate entries.
        String taskId = "" + System.nanoTime();
        _listTaskIds.add(taskId);
        CoreListTask listTask = new CoreListTask(_coreRootDirFile.getAbsolutePath(), coreListListener);
        _listTaskMap.put(taskId, listTask);
        _listFutureMap.put(taskId, _executorService.submit(listTask));
    }

    @Override
    public void removeCore(@NonNull String targetPath, @NonNull CoreRemoveListener coreRemoveListener) {
        // Turns the unlinked-file sweep off on every earlier remove task still in the map and on
        // for the new one, so the most recent removal is the one set to delete leftover files.
        for (Map.Entry<String, CoreRemoveTask> entry : _removeTaskMap.entrySet()) {
            CoreRemoveTask removeTask = entry.getValue();
            if (removeTask != null) {
                removeTask.removeUnlinkFiles(false);
            }
        }
        CoreRemoveTask removeTask = new CoreRemoveTask(_coreRootDirFile.getAbsolutePath(), targetPath, coreRemoveListener);
        removeTask.removeUnlinkFiles(true);
        // Keyed by targetPath, so removing the same version again replaces the earlier entries.
        _removeTaskMap.put(targetPath, removeTask);
        _removeFutureMap.put(targetPath, _executorService.submit(removeTask));
    }
}
