/*
 * Deletes one core's directory under the core root on a background thread. It can then sweep files
 * listed under the root itself, keeping each one that some symlink inside a remaining core
 * directory still points at. Results go to the listener on the main thread. CoreManager enables
 * the sweep on the newest task and reads isRunning and removeListener when cancelling.
 */
package com.nearme.instant.minigame.game;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.system.Os;

import androidx.annotation.NonNull;

import com.nearme.instant.minigame.game.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

class CoreRemoveTask implements Runnable {

    private final Handler _handler;

    private final String _coreRootPath;

    private final String _version;

    private volatile boolean _isRunning;

    /**
     * Set through removeUnlinkFiles. run reads it once, after deleting the core directory, so a
     * change made after that point has no effect on the run.
     */
    private boolean _removeUnlink;

    final InstantGameCoreManager.CoreRemoveListener removeListener;

    public CoreRemoveTask(String coreRootPath, @NonNull String version,
                          @NonNull InstantGameCoreManager.CoreRemoveListener eventlistener) {
        _coreRootPath = coreRootPath;
        removeListener = eventlistener;
        _version = version;
        _handler = new Handler(Looper.getMainLooper());
        _isRunning = false;
        _removeUnlink = false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean _existSymlink(String targetPath, ArrayList<String> dirs) {
        ArrayList<String> files = new ArrayList<>();
        for (String dir : dirs) {
            FileUtils.getCurrentPathAllSubFile(dir, files, true);
            if (files.isEmpty()) {
                continue;
            }

            for (String file : files) {
                File f = new File(file);
                if (!f.exists()) {
                    continue;
                }
                try {
                    // readlink throws for files that are not symbolic links; the exception is
                    // logged and the file simply doesn't count as a match.
                    String symlink = Os.readlink(file);
                    if (targetPath.equals(symlink)) {
                        return true;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        }

        return false;
    }

    private void _notifyRemoveFailure(final Throwable throwable) {
        if (removeListener != null) {

            _handler.post(new Runnable() {
                @Override
                public void run() {
                    removeListener.onRemoveFailure(throwable);
                }
            });

        }
    }

    private void _notifyRemoveSuccess() {
        if (removeListener != null) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    removeListener.onRemoveSuccess();
                }
            });

        }
    }

    @Override
    public void run() {

        _isRunning = true;

        File removeTarget = new File(_coreRootPath, _version);
        // A version whose directory is already gone is not an error; the sweep and the success
        // report still follow.
        if (removeTarget.exists()) {
            if (!FileUtils.deleteRecursive(removeTarget)) {
                _notifyRemoveFailure(new Throwable("core remove failure"));
                return;
            }
        }

        if (_removeUnlink) {
            ArrayList<String> coreDirs = new ArrayList<>();
            FileUtils.getCurrentPathAllSubDir(_coreRootPath, coreDirs);
            ArrayList<String> subFiles = new ArrayList<>();
            FileUtils.getCurrentPathAllSubFile(_coreRootPath, subFiles, false);
            for (String subFile : subFiles) {

                // With no core directories left, nothing can link to a file, so every listed file
                // is deleted.
                if (!coreDirs.isEmpty()) {
                    if (_existSymlink(subFile, coreDirs)) {
                        continue;
                    }
                }

                File unlinkFile = new File(subFile);
                // The first failed delete reports failure and stops the sweep; files deleted
                // before it stay deleted.
                if (!unlinkFile.delete()) {
                    _notifyRemoveFailure(new Throwable("core remove, file delete failure"));
                    return;
                }

            }
        }

        _notifyRemoveSuccess();
    }

    public boolean isRunning() {
        return _isRunning;
    }

    public void removeUnlinkFiles(boolean enable) {
        _removeUnlink = enable;
    }

}
