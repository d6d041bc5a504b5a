/*
 * Installs a downloaded core described by a detail.json manifest into coreRoot/<coreVersion> and
 * reports start, progress, success or failure to one listener on the main thread. run() reads the
 * manifest path from the bundle, optionally wipes an existing version folder and calls
 * _installToDestDirAboveApi21. That method stores each needed file once under coreRoot, named by
 * its hash and with ABI packages unpacked, then symlinks it into the version folder. Afterwards
 * the manifest is copied into the version folder and, by default, the download folder is deleted.
 */
package com.nearme.instant.minigame.game;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.nearme.instant.minigame.game.utils.FileUtils;
import com.nearme.instant.minigame.game.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

import org.json.JSONArray;
import org.json.JSONException;

class CoreInstallTask implements Runnable {

    private static final String _TAG = "rt_core_install";

    /**
     * Marks a zipped native library package; installing turns a name like a.so.zip into a.so.
     */
    private static final String _ABI_SUFFIX = ".so.zip";

    InstantGameCoreManager.CoreInstallListener installListener;

    private final String _coreRootPath;

    private Bundle _bundle;

    private Handler _handler;

    /**
     * Set at the start of run() and read by isRunning() from other threads, hence volatile.
     */
    private volatile boolean _running = false;

    public CoreInstallTask(String coreRootPath, @NonNull Bundle bundle, @NonNull InstantGameCoreManager.CoreInstallListener installListener) {
        _coreRootPath = coreRootPath;
        this.installListener = installListener;
        this._bundle = bundle;

        // Main-looper handler through which every listener callback is posted.
        _handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Makes targetRoot/<path with .so.zip replaced by .so> a symlink to realPath, creating parent
     * folders as needed. For example, lib/arm64/libx.so.zip becomes targetRoot/lib/arm64/libx.so.
     * Throws if realPath is missing or the folders cannot be made. An existing entry at the target
     * is left as is, so a kept version folder keeps its links.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void _createLink(String realPath, String targetRoot, String path) throws IllegalAccessException, ErrnoException {
        String realFileName = path.replace(_ABI_SUFFIX, ".so");

        File realFile = new File(realPath);
        if (!realFile.exists()) {
            throw new IllegalAccessException("Core Install, can not find file " + realFile.getName());
        }

        File targetFile = new File(targetRoot, realFileName);
        if (targetFile.getParentFile() == null) {
            throw new IllegalAccessException("Core install, can not create dir, please check dir permission " + targetFile.getParentFile());
        }
        if (!targetFile.getParentFile().exists()) {
            if (!targetFile.getParentFile().mkdirs()) {
                throw  new IllegalAccessException("Core install, can not create dir, please check dir permission " + targetFile.getParentFile());
            }
        }

        if (!targetFile.exists()) {
            Os.symlink(realPath, targetFile.getAbsolutePath());
        }
    }

    /**
     * Copies each entry for the preferred ABI from the manifest's folder into
     * coreRoot/<coreVersion>, skipping destinations that already exist. ABI packages are unpacked
     * into the destination's parent folder rather than copied. If both source and destination are
     * missing, it throws. Progress is posted after each kept entry.
     */
    private void _copyFilesToDestDirBelowApi21(String detailPath, CoreDetail detail) throws IOException, JSONException, IllegalAccessException {
        Log.d(_TAG,"_copyFilesToDestDirBelowApi21, path: " + detailPath);

        File detailPathFile = new File(detailPath);

        if (detailPathFile.getParentFile() == null) {
            throw new IllegalAccessException("core install, path invalid " + detailPath);
        }

        String detailRoot = detailPathFile.getParentFile().getAbsolutePath();


        String targetRoot = _coreRootPath + File.separator + detail.getCoreVersion();

        JSONArray pathArr = detail.getPathArray();
        String preferAbi = detail.getPreferAbi();
        if (preferAbi == null) {
            throw new IllegalAccessException("can not find matched abi!");
        }

        long totalSize = _getTotalSize(preferAbi, detail);
        JSONArray sizeArr = detail.getSizeArray();

        long processSize = 0;
        for (int i = 0; i < pathArr.length(); i++) {
            String path = pathArr.getString(i);

            File realFile = new File(detailRoot, path);

            if (path.contains(_ABI_SUFFIX) && (!path.contains(preferAbi))) {
                continue;
            }

            processSize += sizeArr.getLong(i);

            File destFile;
            if (path.contains(_ABI_SUFFIX)) {
                String destPath = path.replace(_ABI_SUFFIX, ".so");
                destFile = new File(targetRoot, destPath);
            } else {
                destFile = new File(targetRoot, path);
            }

            // real file exist && dest file not exist, then copy
            if (realFile.exists() && !destFile.exists()) {
                if (destFile.getParentFile() == null) {
                    throw new IOException("core install, path invalid or permission limit");
                }

                if (!destFile.getParentFile().exists()) {
                    if (!destFile.getParentFile().mkdirs()) {
                        throw new IOException("core install, path invalid or permission limit");
                    }
                }

                // The package is unpacked into the destination's folder, not onto destFile itself.
                // On failure any destFile already written is removed before throwing.
                if (path.contains(_ABI_SUFFIX)) {
                    if (!ZipUtils.unpackZip(realFile.getAbsolutePath(), destFile.getParentFile().getAbsolutePath())) {
                        if (destFile.exists()) {
                            if (!destFile.delete()) {
                                throw new InterruptedIOException("core install failed, can not delete unzip file");
                            }
                        }
                        throw new InterruptedIOException("core install unzip failed!" );
                    }
                } else {
                    if (!FileUtils.copyFile(realFile.getAbsolutePath(), destFile.getAbsolutePath())) {
                        if (destFile.exists()) {
                            if (!destFile.delete()) {
                                throw new InterruptedIOException("core install copy failed! delete file failed=" + destFile.getAbsolutePath());
                            }
                        }
                        throw new InterruptedIOException("core install copy failed!");
                    }
                }
            } else {
                if (!realFile.exists() && !destFile.exists()) {
                    throw new IllegalAccessException("Core Install failed, can not find file " + destFile.getAbsolutePath());
                }
                Log.d(_TAG,"file already exist " + destFile.getAbsolutePath());
            }

            // Percentage of the bytes handled so far against _getTotalSize; for example, 250 of
            // 1000 bytes posts 25.0.
            _onProgress(processSize * 100.0f / totalSize);
        }
    }

    /**
     * Each entry kept for the preferred ABI is stored once as coreRoot/<hash> and then symlinked
     * into coreRoot/<coreVersion>/<path> through _createLink. A missing stored file is built from
     * the manifest's folder. ABI packages are unpacked to coreRoot/tmp_<hash>, their first
     * unpacked entry is renamed to coreRoot/<hash> and the temp folder is removed. Other files are
     * copied. A stored file that already exists is reused without reading the source. Throws when
     * both the source and the stored file are missing.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void _installToDestDirAboveApi21(String detailPath, CoreDetail detail) throws InterruptedIOException, JSONException, IllegalAccessException, ErrnoException {
        Log.d(_TAG, "[INSTALL] START - detailPath: " + detailPath + " | coreVersion: " + detail.getCoreVersion() + " | preferAbi: " + detail.getPreferAbi());

        File detailPathFile = new File(detailPath);
        if (detailPathFile.getParentFile() == null) {
            throw new IllegalAccessException("core install, path invalid " + detailPath);
        }
        String detailRoot = detailPathFile.getParentFile().getAbsolutePath();

        JSONArray pathArr = detail.getPathArray();
        String preferAbi = detail.getPreferAbi();
        if (preferAbi == null) {
            throw new IllegalAccessException("can not find matched abi!");
        }

        long totalSize = _getTotalSize(preferAbi, detail);
        
        String targetRoot = _coreRootPath + File.separator + detail.getCoreVersion();

        JSONArray hashArr = detail.getHashArray();
        JSONArray sizeArr = detail.getSizeArray();

        Log.d(_TAG, "[DIR] CoreRoot: " + _coreRootPath + " | VersionPath: " + targetRoot + " | DetailRoot: " + detailRoot);

        long processSize = 0;
        for (int i = 0; i < pathArr.length(); i++) {
            String path = pathArr.getString(i);

            Log.d(_TAG, "[PROCESS] File " + (i+1) + "/" + pathArr.length() + " | Path: " + path + " | Hash: " + hashArr.getString(i));

            File realFile = new File(detailRoot, path);
            // Named by hash only, so the same hash in two manifests, for example two core
            // versions, maps to one stored file.
            File destFile = new File(_coreRootPath, hashArr.getString(i));

            if (path.contains(_ABI_SUFFIX) && (!path.contains(preferAbi))) {
                Log.d(_TAG, "[ABI] Skip non-target ABI: " + path);
                continue;
            }

            Log.d(_TAG, "[COPY] Src: " + realFile.getAbsolutePath() + " → Dest: " + destFile.getAbsolutePath() + " | Size: " + sizeArr.getLong(i) + " bytes");

            // Skipped ABI packages never reach this sum, so after the last entry processSize
            // equals the total from _getTotalSize and progress ends at 100.
            processSize += sizeArr.getLong(i);

            // real file exist && dest file not exist, then copy
            if (realFile.exists() && !destFile.exists()) {
                if (path.contains(_ABI_SUFFIX)) {
                    Log.d(_TAG, "[UNZIP] Start processing ABI package");

                    File unZipDir = new File(_coreRootPath, "tmp_" + hashArr.getString(i));
                    if (!ZipUtils.unpackZip(realFile.getAbsolutePath(), unZipDir.getAbsolutePath())) {
                        Log.d(_TAG, "[UNZIP] Failed: " + realFile.getAbsolutePath());
                        boolean result = FileUtils.deleteRecursive(unZipDir);
                        if (!result) {
                            throw new InterruptedIOException("core install, tmp file delete failed!");
                        }
                        throw new InterruptedIOException("core install unzip failed destPath=" + unZipDir.getAbsolutePath() );
                    }

                    Log.d(_TAG, "[UNZIP] Success: " + unZipDir.getAbsolutePath());
                    // Only subFiles[0] is moved to the hash name, so each ABI package is treated
                    // as holding a single file.
                    File[] subFiles = unZipDir.listFiles();
                    if (subFiles == null || subFiles.length < 1) {
                        throw new IllegalAccessException("core install, can not find unpack files!");
                    }

                    boolean result = FileUtils.renameFile(subFiles[0].getAbsolutePath(), destFile.getAbsolutePath());
                    if (!result) {
                        throw new InterruptedIOException("core install rename failed destPath=" + destFile.getAbsolutePath() );

                    }

                    // File.delete() only removes an empty folder, so this succeeds only when the
                    // rename has left tmp_<hash> empty.
                    result = unZipDir.delete();
                    if (!result) {
                        throw new InterruptedIOException("core install, tmp file delete failed!");
                    }

                } else {
                    Log.d(_TAG, "[COPY] Start file copy");
                    if (!FileUtils.copyFile(realFile.getAbsolutePath(), destFile.getAbsolutePath())) {
                        Log.d(_TAG, "[COPY] Failed");
                        if (destFile.exists()) {
                            if (!destFile.delete()) {
                                throw new InterruptedIOException("core install copy failed! delete file failed=" + destFile.getAbsolutePath());
                            }
                        }
                        throw new InterruptedIOException("core install copy failed! destPath=" + destFile.getAbsolutePath());
                    }
                    Log.d(_TAG, "[COPY] Success");
                }
            } else {
                if (!realFile.exists() && !destFile.exists()) {
                    throw new IllegalAccessException("Core Install failed, can not find file " + destFile.getAbsolutePath());
                }
                Log.d(_TAG,"file already exist " + destFile.getAbsolutePath());
            }

            Log.d(_TAG, "[LINK] Creating link from " + destFile.getAbsolutePath() + " → " + targetRoot + "/" + path);
            // Links are made for both newly stored and reused files, so a new version folder gets
            // its links even when an earlier version already stored every file.
            _createLink(destFile.getAbsolutePath(), targetRoot, path);

            float progress = processSize * 100.0f / totalSize;
            Log.d(_TAG, "[PROGRESS] " + processSize + "/" + totalSize + " (" + String.format("%.1f", progress) + "%)");
            _onProgress(progress);
        }
        
        Log.d(_TAG, "[INSTALL] COMPLETE - Total files: " + pathArr.length() + " | Total size: " + totalSize + " bytes");
    }

    /**
     * Sums manifest sizes using the same skip rule as the install loops, so progress reaches 100.
     * Example: sizes 400, 300 (a .so.zip for another ABI) and 300 give 700.
     */
    private long _getTotalSize(String preferAbi, CoreDetail detail) throws JSONException {
        JSONArray pathArr = detail.getPathArray();

        JSONArray sizeArr = detail.getSizeArray();

        long totalSize = 0;
        for (int i = 0; i < pathArr.length(); i++) {
            String path = pathArr.getString(i);

            if (path.contains(_ABI_SUFFIX) && (!path.contains(preferAbi))) {
                continue;
            }

            totalSize += sizeArr.getLong(i);
        }
        return totalSize;
    }

    /**
     * Each notifier posts to the main-thread queue, so the listener receives events in the order
     * run() posted them.
     */
    private void _onFailure(final Throwable e) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                installListener.onInstallFailure(e);
            }
        });
    }

    private void _onProgress(final float progress) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                installListener.onInstallProgress(progress);
            }
        });
    }

    private void _onStart() {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                installListener.onInstallStart();
            }
        });
    }

    private void _onSuccess() {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                installListener.onInstallSuccess();
            }
        });
    }

    /**
     * The steps run in order: the version folder must exist before installing, the manifest is
     * copied only after every file and link succeeded, and the download folder is removed last
     * because the manifest lies inside it.
     */
    @Override
    public void run() {
        _running = true;
        _onStart();

        // onStart is already posted, so on this failure the listener sees start and then failure.
        String detailPath = _bundle.getString("rt_core_path", null);
        if (TextUtils.isEmpty(detailPath)) {
            _onFailure(new IllegalArgumentException("KEY_CORE_PATH is not set!"));
            return;
        }

        CoreDetail detail = new CoreDetail(detailPath);
        String coreVersion = detail.getCoreVersion();

        File coreDir = new File(_coreRootPath, coreVersion);

        // With rt_core_reinstall true, an existing version folder is deleted and rebuilt. The
        // stored hash files sit directly in coreRoot, outside that folder, and are reused.
        if (coreDir.exists()) {
            if (_bundle.getBoolean("rt_core_reinstall", false)) {
                FileUtils.deleteRecursive(coreDir);
            }
        }

        if (!coreDir.exists()) {
            if (!coreDir.mkdirs()) {
                _onFailure(new IOException("can not create core dir"));
                return;
            }
        }

        // Any exception from installing, including JSON and errno errors, is reported once and
        // stops the run before the manifest is copied.
        try {
            _installToDestDirAboveApi21(detailPath, detail);
        } catch (Exception e) {
            _onFailure(e);
            return;
        }

        // If the version folder already has a detail.json, the copy is skipped.
        File detailFile = new File(coreDir.getAbsoluteFile(), "detail.json");
        if (!detailFile.exists()) {
            if (!FileUtils.copyFile(detailPath, detailFile.getAbsolutePath())) {
                if (detailFile.exists()) {
                    detailFile.delete();
                }
                _onFailure(new IOException("core install copy failed! destPath=" + detailFile.getAbsolutePath()));
                return;
            }
        }

        // The download folder is the manifest's parent. It is removed unless
        // rt_core_delete_installation_package is false; the default is true.
        File tmpFile = new File(detailPath);
        if (tmpFile.getParentFile() != null) {
            if (_bundle.getBoolean("rt_core_delete_installation_package", true)) {
                FileUtils.deleteRecursive(tmpFile.getParentFile());
            }
        }

        _onSuccess();
    }

    /**
     * Becomes true once run() has started and stays true after it returns.
     */
    public boolean isRunning() {
        return _running;
    }
}
