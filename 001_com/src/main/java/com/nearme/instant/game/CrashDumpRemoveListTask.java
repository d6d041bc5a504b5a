/*
 * Deletes the files belonging to each crash dump in a list of Bundles: the ".dmp" at
 * "rt_crash_dump_path", its ".js" and ".java" companions, and a ".zip" of the same base name. For
 * every dump it publishes a start and a finish progress Bundle, which onProgressUpdate turns into
 * onRemoveStart and onRemoveFinish calls on the UI thread. Paths that were fully removed are
 * collected in mRemovedList and passed to onSuccess. The first failed deletion stops the loop, and
 * onFailure receives an IOException instead.
 */
package com.nearme.instant.game;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.instant.game.utils.FileUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;

public class CrashDumpRemoveListTask extends AsyncTask<Bundle[], Bundle, Throwable> {
    private static final String DUMP_SUFFIX = ".dmp";
    private static final String ZIP_SUFFIX = ".zip";

    private final InstantGameRuntime.CrashDumpRemoveListener mListener;
    private final ArrayList<String> mRemovedList = new ArrayList<String>();

    public CrashDumpRemoveListTask(InstantGameRuntime.CrashDumpRemoveListener listener) {
        mListener = listener;
    }

    @Override
    public Throwable doInBackground(Bundle[]... params) {
        Bundle[] crashDumps = params[0];

        if (crashDumps == null) {
            return new InvalidParameterException("list is null");
        } else {
            String dumpFilePath;
            for (Bundle crashDump: crashDumps) {
                dumpFilePath = crashDump.getString("rt_crash_dump_path");

                // Entries without a path are skipped silently; they produce no progress events and
                // are not counted as removed.
                if(TextUtils.isEmpty(dumpFilePath)){
                    continue;
                }

                Bundle progressData = new Bundle();
                progressData.putString("rt_crash_dump_path", dumpFilePath);
                progressData.putBoolean("rt_enable_crash_capture", Boolean.TRUE);
                // A copy is published because progress is delivered later on the UI thread.
                // Sending progressData itself would let the flag be flipped to false below before
                // the start event is read.
                publishProgress(new Bundle(progressData));

                String jsonFilePath = String.format("%s.js", dumpFilePath);
                String logFilePath = String.format("%s.java", dumpFilePath);
                String zipFilePath = dumpFilePath.replace(DUMP_SUFFIX, ZIP_SUFFIX);

                // A file that is already absent is not an error. Only a file that exists but
                // cannot be deleted ends the task, leaving later files and dumps untouched.
                if (FileUtils.isExist(dumpFilePath) && !FileUtils.deleteFile(dumpFilePath)) {
                    return new IOException(String.format("delete file %s failed", dumpFilePath));
                }

                if (FileUtils.isExist(jsonFilePath) && !FileUtils.deleteFile(jsonFilePath)) {
                    return new IOException(String.format("delete file %s failed", jsonFilePath));
                }

                if (FileUtils.isExist(logFilePath) && !FileUtils.deleteFile(logFilePath)) {
                    return new IOException(String.format("delete file %s failed", logFilePath));
                }

                if (FileUtils.isExist(zipFilePath) && !FileUtils.deleteFile(zipFilePath)) {
                    return new IOException(String.format("delete file %s failed", zipFilePath));
                }

                // Reached only after all four paths are gone; the same Bundle object, now with the
                // flag set to false, then signals the finish event.
                mRemovedList.add(dumpFilePath);
                progressData.putBoolean("rt_enable_crash_capture", Boolean.FALSE);
                publishProgress(progressData);
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(final Throwable e) {
        if (e == null) { // SUCCESS
            if (mListener != null) {
                mListener.onSuccess(mRemovedList.toArray(new String[mRemovedList.size()]));
            }
        } else { // ERROR
            if (mListener != null) {
                mListener.onFailure(e);
            }
        }
    }

    @Override
    public void onProgressUpdate(Bundle... value) {
        final Bundle param0 = value[0];

        final String path = param0.getString("rt_crash_dump_path", null);
        // A missing flag is treated as a start event.
        final boolean startOrEnd = param0.getBoolean("rt_enable_crash_capture", Boolean.TRUE);

        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (mListener == null) {
            return;
        }

        if (startOrEnd) {
            mListener.onRemoveStart(path);
        } else {
            mListener.onRemoveFinish(path);
        }
    }
}
