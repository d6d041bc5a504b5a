/*
 * Runs the runtime's file checks on a background thread and reports the outcome to one listener.
 * The background step reads its options from the first Bundle, then runs
 * CoreCheckFileConsistencyTask on the core directory, then CoreRemoveShareFileTask on its path,
 * then RemoveCacheTempFileTask on the app package cache, in that order, all sharing the listener
 * for progress. The Throwable it returns, null on success, reaches onPostExecute on the main
 * thread, which calls onSuccess or onFailure.
 */
package com.nearme.instant.game;

import android.os.AsyncTask;
import android.os.Bundle;

class CheckFileAvailabilityTask extends AsyncTask<Bundle, Integer, Throwable> {
    private final InstantGameRuntime.CheckFileAvailabilityListener mListener;

    public CheckFileAvailabilityTask(InstantGameRuntime.CheckFileAvailabilityListener listener) {
        super();
        mListener = listener;
    }

    @Override
    public Throwable doInBackground(Bundle... bundles) {
        Bundle bundle = bundles[0];
        String[] skipFileList = bundle.getStringArray("rt_check_file_extension_name_array");
        long keepTime = bundle.getLong("rt_check_file_keep_time");
        GameRuntime gameRuntime;
        // A failing getInstance is turned into a returned error rather than thrown, so the
        // listener still gets onFailure.
        try {
            gameRuntime = GameRuntime.getInstance();
        } catch (Exception nouse) {
            return new RuntimeException("instant runtime hasn't been loaded");
        }
        try {
            CoreCheckFileConsistencyTask taskCheckConsistency = new CoreCheckFileConsistencyTask();
            taskCheckConsistency.setRemoveListener(mListener);
            taskCheckConsistency.checkCoreFileConsistency(gameRuntime.getCoreDir());
            CoreRemoveShareFileTask taskRemoveShare = new CoreRemoveShareFileTask();
            taskRemoveShare.setRemoveListener(mListener);
            taskRemoveShare.checkCoreShareFile(gameRuntime.getCoreDir().getAbsolutePath());
            RemoveCacheTempFileTask taskRemoveCache = new RemoveCacheTempFileTask();
            taskRemoveCache.setRemoveListener(mListener);
            // Only the cache step's return value decides the outcome; the first two steps can only
            // fail by throwing, which the catch below turns into the result.
            return taskRemoveCache.removeCacheTempFile(gameRuntime.getAppPackageCache(), skipFileList, keepTime);
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    public void onPostExecute(Throwable throwable) {
        // A null listener is allowed, and the result is then dropped.
        if (throwable == null) {
            if (mListener != null) {
                mListener.onSuccess();
            }
        } else {
            if (mListener != null) {
                mListener.onFailure(throwable);
            }
        }
    }
}
