/*
 * Builds a list of installed cores on a background thread. Each subdirectory of the core root that
 * holds detail.json becomes a Bundle carrying its version, its version description and its
 * directory path, and the whole array is posted to the listener on the main thread. CoreManager
 * submits one task per listCore call. When cancelling, it reads isRunning and coreListListener to
 * decide whether it must report the cancellation itself.
 */
package com.nearme.instant.minigame.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nearme.instant.minigame.game.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CoreListTask implements Runnable {

    /**
     * Volatile because run sets it on an executor thread while CoreManager reads it from the
     * caller's thread after cancelling the future.
     */
    private volatile boolean _running;

    private final Handler _handler;

    private final String _coreRootPath;

    final InstantGameCoreManager.CoreListListener coreListListener;

    public CoreListTask(String coreRootPath, InstantGameCoreManager.CoreListListener coreListListener) {
        _running = false;
        _coreRootPath = coreRootPath;
        this.coreListListener = coreListListener;
        // Tied to the main looper, so both success and failure callbacks reach the listener on the
        // UI thread.
        _handler = new Handler(Looper.getMainLooper());
    }

    private void _notifyFailure(final Throwable throwable) {

        _handler.post(new Runnable() {
            @Override
            public void run() {
                coreListListener.onListFailure(throwable);
            }
        });

    }

    private void _notifySuccess(final Bundle[] bundles) {

        _handler.post(new Runnable() {
            @Override
            public void run() {
                coreListListener.onListSuccess(bundles);
            }
        });

    }

    @Override
    public void run() {
        _running = true;

        ArrayList<String> filter = new ArrayList<>();
        Bundle[] result = null;
        FileUtils.getCurrentPathAllSubDir(_coreRootPath, filter);
        if (!filter.isEmpty()) {
            List<Bundle> list = new ArrayList<>();
            for (String subDir : filter) {

                File jsonFile = new File(subDir, CoreManager.CORE_DETAIL_JSON);
                // Directories without detail.json are skipped instead of failing the whole
                // listing.
                if (!jsonFile.exists()) {
                    continue;
                }

                CoreDetail coreDetail = new CoreDetail(jsonFile.getAbsolutePath());

                Bundle bundle = new Bundle();
                bundle.putString("rt_core_version", coreDetail.getCoreVersion());
                bundle.putString("rt_core_version_desc", coreDetail.getCoreVersionDesc());

                if (jsonFile.getParentFile() != null) {
                    bundle.putString("rt_core_path", jsonFile.getParentFile().getAbsolutePath());
                } else {
                    // Ends the scan with a failure and drops any bundles already gathered, so no
                    // success is posted for this run.
                    _notifyFailure(new IllegalAccessException("can not access file " + jsonFile.getAbsolutePath()));
                    return;
                }

                list.add(bundle);

            }

            // If no directory qualified, result stays null, so onListSuccess receives null rather
            // than an empty array.
            if (!list.isEmpty()) {
                result = list.toArray(new Bundle[0]);
            }

        }

        _notifySuccess(result);

    }

    public boolean isRunning() {
        return _running;
    }
}
