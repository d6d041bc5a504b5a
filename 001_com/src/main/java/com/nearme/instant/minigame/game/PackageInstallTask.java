/*
 * Installs one game package on a worker thread. It reads its settings from a Bundle, checks the
 * package file's MD5 when a hash is given, and unpacks the archive into the game content folder or
 * a subpackage folder. It then writes the updated JSON config to the detail path. Listener
 * callbacks are posted to the supplied Handler. The success path and every failure reported
 * through _taskFailure remove this package id from the shared future and task maps before
 * notifying the listener, so entries that remain there are installs that have not reported yet.
 */
package com.nearme.instant.minigame.game;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nearme.instant.minigame.game.utils.FileUtils;
import com.nearme.instant.minigame.game.utils.HashUtil;
import com.nearme.instant.minigame.game.utils.ZipUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PackageInstallTask implements Runnable {

    private static final String _TAG = "rt_package_install_task";

    /**
     * Set at the start of run and never reset, so isRunning tells whether the task has started,
     * not whether it is still working.
     */
    private volatile boolean _running = false;
    /**
     * Filled from rt_package_game_id when run starts; the map removals on success and in
     * _taskFailure use this value.
     */
    private String _packageId = "";

    private final Handler _handler;
    private final Bundle _info;
    private final WeakHashMap<String, Future<?>> _futureMap;
    private final WeakHashMap<String, PackageInstallTask> _taskMap;
    final InstantGamePackageManager.PackageInstallListener packageInstallListener;

    public PackageInstallTask(@NonNull Handler handler,
                              @NonNull WeakHashMap<String, Future<?>> futureMap, @NonNull WeakHashMap<String, PackageInstallTask> taskMap, @NonNull Bundle info,
                              @NonNull InstantGamePackageManager.PackageInstallListener packageInstallListener) {
        _handler = handler;
        _futureMap = futureMap;
        _taskMap = taskMap;
        _info = info;
        this.packageInstallListener = packageInstallListener;
    }

    /**
     * The cleanup and the listener call are posted, so they run on the Handler's thread, not the
     * worker. The listener gets the wrapped cause when there is one.
     */
    private void _taskFailure(final Throwable e)  {
        _handler.post(new Runnable() {
            @Override public void run() {
                _futureMap.remove(_packageId) ;
                _taskMap.remove(_packageId) ;
                // report the wrapped cause if there is one, else the error itself
                packageInstallListener.onInstallFailure(e.getCause() != null ? e.getCause() : e);
            }
        });
    }

    @Override
    public void run() {
        _running = true;
        final String detailPath = _info.getString("rt_package_detail_path", "");
        final String finalGameContentExternalPath = _info.getString("rt_package_content_path", "");
        Log.d(_TAG, "game content path: " + finalGameContentExternalPath);
        String packageGameId = _info.getString("rt_package_game_id");
        _packageId = packageGameId ;
        // A missing id, path or version each fail before anything on disk is touched or
        // onInstallStart is posted.
        if (packageGameId == null) {
            _taskFailure(new IllegalArgumentException("can't find package id from rt_package_game_id"));
            return;
        }
        String packagePath = _info.getString("rt_package_path");
        if (packagePath == null) {
            _taskFailure(new IllegalArgumentException("can't find package path fromrt_package_path"));
            return;
        }
        final String packageVersion = _info.getString("rt_package_version");
        if (packageVersion == null) {
            _taskFailure(new IllegalArgumentException("can't find package version from rt_package_version"));
            return;
        }
        final String packageHash = _info.getString("rt_package_hash");
        // An absent or empty hash skips the check. Otherwise the file's MD5 string must equal the
        // given hash exactly, and String.equals is case-sensitive.
        if (!TextUtils.isEmpty(packageHash)) {
            String realMd5 = HashUtil.GetFileMD5(packagePath);
            if (!packageHash.equals(realMd5)) {
                _taskFailure(new Throwable("MD5 don't match"));
                return;
            }
        }
        final String packageExtra = _info.getString("rt_package_extra");
        final boolean packageMerge = _info.getBoolean("rt_package_merge", false);
        // The defaults are merge off, so a main install clears its target folder first, and delete
        // on, so the package file is removed after the detail file is written.
        final boolean packageDeleteCPK = _info.getBoolean("rt_package_delete_cpk", true);
        final String subpackageRoot = _info.getString("rt_package_subpackage_root");
        final String subpackageName = _info.getString("rt_package_subpackage_name");
        final String packageConfigPath = _info.getString("rt_package_config_path");


        // A package counts as the main package only when both the subpackage root and the
        // subpackage name are empty. A subpackage unpacks into a folder named after subpackageName
        // under the content path; for example, content path /x and name sub1 give /x/sub1.
        boolean isMainPackage = TextUtils.isEmpty(subpackageRoot) && TextUtils.isEmpty(subpackageName);
        String packageFolderPath;
        if (isMainPackage) {
            packageFolderPath = finalGameContentExternalPath;
            // Without merge, the main package replaces the old content, so the folder is emptied
            // before unpacking; subpackage folders are never pre-cleared.
            if (!packageMerge) FileUtils.deleteFilesInFolder(packageFolderPath, null);
        } else {
            packageFolderPath = new File(finalGameContentExternalPath, subpackageName).getAbsolutePath();
        }
        final String installDir = packageFolderPath ;
        Log.d(_TAG, "install path:" + packageFolderPath + ", subpackageName=" + subpackageName);

        _handler.post(new Runnable() {
            @Override
            public void run() {
                packageInstallListener.onInstallStart();
            }
        });
        // These local copies exist so that the anonymous listener below can use these values.
        final boolean isMainPackageInstall = isMainPackage ;
        ZipUtils.unpackZip(packagePath, packageFolderPath, false, new ZipUtils.OnUnzipListener() {
            @Override
            public boolean isUnzipInterrupted() {
                // Reads the interrupt flag of the thread asking, so interrupting the thread that
                // runs the unzip makes it report onUnzipInterrupt.
                return Thread.currentThread().isInterrupted();
            }

            @Override
            public void onUnzipFailed(String msg, Throwable throwable) {
                Log.d(_TAG, "onUnzipFailed: " + msg);
                // Without merge, the install folder is emptied again so a failed unzip leaves no
                // partial files. With merge, the old and partial files are kept.
                if (!packageMerge) FileUtils.deleteFilesInFolder(installDir, null);
                _taskFailure(throwable);
            }

            @Override
            public void onUnzipInterrupt() {
                Log.d(_TAG, "onUnzipInterrupt");
                // Unlike the failure paths, an interrupt reports without deleting anything already
                // unpacked.
                _taskFailure(new InterruptedException("installPackage.onUnzipInterrupt"));
            }

            @Override
            public void onUnzipProgress(final float percent) {
                Log.d(_TAG, "percent: " + percent);
                // Each progress value is posted as its own message, so the listener receives them
                // in the order they were reported, on the Handler thread.
                _handler.post(new Runnable() { @Override public void run() {
                    packageInstallListener.onInstallProgress(percent);
                } } );
            }

            @Override
            public void onUnzipSucceed() {
                Log.d(_TAG, "onUnzipSucceed: ");
                // A subpackage install starts from the existing detail JSON, so its earlier
                // entries survive. A main package, or a missing detail file, starts from the
                // config at packageConfigPath instead.
                JSONObject configJson = FileUtils.readJsonObjectFromFile(detailPath);
                if (configJson == null || isMainPackageInstall) {
                    configJson = FileUtils.readJsonObjectFromFile(packageConfigPath);
                    Log.d(_TAG, "copy game new config to detail path...");
                }
                // If neither file gives JSON there is nothing to write, so the install fails after
                // unzipping and cleans up when merge is off.
                if (configJson == null) {
                    if (!packageMerge) FileUtils.deleteFilesInFolder(installDir, null);
                    _taskFailure(new IOException("can't read package config"));
                    return;
                }
                try {
                    if (!isMainPackageInstall) {
                        // Appends this subpackage to subpackages_installed and creates the array
                        // the first time; for example, ["a"] becomes ["a","b"] after installing b.
                        // Installing the same name again adds a second entry.
                        JSONArray array = configJson.optJSONArray("subpackages_installed");
                        if (array == null) array = new JSONArray();
                        array.put(subpackageName);
                        configJson.put("subpackages_installed", array);
                    }
                    // The version and id from the Bundle always overwrite whatever the config
                    // held. The extra string is written only when it was given.
                    configJson.put("versionCode", packageVersion);
                    configJson.put("package", packageGameId);
                    if (packageExtra != null) {
                        configJson.put("rt_package_extra", packageExtra);
                    }
                } catch (JSONException e) {
                    if (!packageMerge) FileUtils.deleteFilesInFolder(installDir, null);
                    _taskFailure(e.getCause());
                    return;
                }
                Writer writer = null;
                try {
                    // FileWriter truncates the detail file, so its whole content becomes the
                    // updated JSON.
                    writer = new FileWriter(new File(detailPath));
                    writer.write(configJson.toString());
                    writer.flush();
                    // The package file is deleted only after the detail file has been written and
                    // flushed, so a write error leaves it in place.
                    if (packageDeleteCPK) FileUtils.deleteFile(packagePath);
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            _futureMap.remove(_packageId) ;
                            _taskMap.remove(_packageId) ;
                            packageInstallListener.onInstallSuccess();
                        }
                    });
                } catch (IOException e) {
                    if (!packageMerge) FileUtils.deleteFilesInFolder(installDir, null);
                    _taskFailure(e);
                } finally {
                    // A close error is only logged. Success has already been posted by then, so no
                    // failure is reported for it.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            String message = e.getMessage();
                            Log.e(_TAG, message != null ? message : "unknown error");
                        }
                    }
                }
            }
        });
    }

    public boolean isRunning() { return _running; }

}
