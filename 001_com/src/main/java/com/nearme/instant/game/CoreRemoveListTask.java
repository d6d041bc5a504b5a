/*
 * Removes installed core versions one by one on a background thread, reporting a start and a
 * finish for each through progress updates, then runs CoreRemoveShareFileTask over the shared core
 * directory. Removal stops at the first version whose directory cannot be deleted. Versions
 * removed before it stay removed, but the listener then receives only onFailure. On success the
 * listener gets the names of all removed versions.
 */
package com.nearme.instant.game;

import android.os.AsyncTask;
import android.os.Bundle;

import com.nearme.instant.game.utils.FileUtils;
import com.nearme.instant.loopj.android.http.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Locale;

class CoreRemoveListTask extends AsyncTask<String[], Bundle, Throwable> {

    private final ArrayList<String> mRemovedList = new ArrayList<>();
    private final InstantGameRuntime.CoreRemoveListener mListener;

    public CoreRemoveListTask(InstantGameRuntime.CoreRemoveListener listener) {
        mListener = listener;
    }

    /**
     * Deletes the version's directory; a failed delete is returned as FileNotFoundException, which
     * ends the whole run.
     */
    private Exception _removeCore(String version) {
        if (TextUtils.isEmpty(version)) {
            return new IOException("Node is empty");
        }
        // 获取原始版本目录
        File dir = GameRuntime.getInstance().getCorePackageSubPath(version);
        // 删除原始版本目录
        if (!FileUtils.deleteFile(dir.getAbsolutePath())) {
            return new FileNotFoundException(String.format(Locale.US, "%s delete failure", dir.getAbsolutePath()));
        }
        return null;
    }

    @Override
    public Throwable doInBackground(String[]... params) {
        // Only the first array is used; empty or null names inside it are skipped.
        String[] list = params[0];
        if (list == null) {
            return new InvalidParameterException("list is null");
        }

        GameRuntime runtime;
        try {
            runtime = GameRuntime.getInstance();
        } catch (Exception e) {
            return new RuntimeException("instant runtime hasn't been loaded");
        }

        for (String node : list) {
            if (TextUtils.isEmpty(node)) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putString("rt_core_package_version", node);
            // Start and finish are published in separate Bundles, so onProgressUpdate reads the
            // flag as it was published; a missing flag is read as a start.
            bundle.putBoolean("rt_run_opt_extend", true);
            publishProgress(bundle);
            Exception exception = _removeCore(node);
            if (exception != null) {
                return exception;
            }
            mRemovedList.add(node);
            bundle = new Bundle(bundle);
            bundle.putBoolean("rt_run_opt_extend", false);
            publishProgress(bundle);
        }
        // 删除所有core中的残留文件
        File coreDir = runtime.getCoreDir();
        // Runs synchronously on this worker thread with no listener set, so its deletions are not
        // reported; it is reached only when every listed version was removed.
        CoreRemoveShareFileTask shareFileTask = new CoreRemoveShareFileTask();
        shareFileTask.checkCoreShareFile(coreDir.getAbsolutePath());

        return null;
    }

    @Override
    public void onPostExecute(Throwable throwable) {
        if (throwable == null) {
            if (mListener != null) {
                mListener.onSuccess(mRemovedList.toArray(new String[mRemovedList.size()]));
            }
        } else {
            if (mListener != null) {
                mListener.onFailure(throwable);
            }
        }
    }

    @Override
    public void onProgressUpdate(Bundle... values) {
        Bundle bundle = values[0];
        String ver = bundle.getString("rt_core_package_version", null);
        boolean isStart = bundle.getBoolean("rt_run_opt_extend", true);
        if (TextUtils.isEmpty(ver)) {
            return;
        }
        if (mListener == null) {
            return;
        }
        if (isStart) {
            mListener.onRemoveStart(ver);
        } else {
            mListener.onRemoveFinish(ver);
        }
    }
}
