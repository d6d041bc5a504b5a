/*
 * Scans a crash dump directory for files whose names start with "rt-crash" and end in ".dmp".
 * Dumps whose names are too short to hold an app id are deleted together with their ".js" and
 * ".java" companions. Each remaining dump is reported as one Bundle with its app id, last-modified
 * time and absolute path. doInBackground fills mResultList off the UI thread and returns a
 * Throwable only for an empty directory argument; onPostExecute passes the list as an array to
 * onSuccess, and that array may be empty.
 */
package com.nearme.instant.game;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.instant.game.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.security.InvalidParameterException;
import java.util.ArrayList;

class CrashDumpListTask extends AsyncTask<String, Integer, Throwable> {

    private static final String FIXED_PREFIX = "rt-crash";
    private static final String DUMP_SUFFIX = ".dmp";
    private static final int UUID_LENGTH = 36;
    private static final int SEPARATOR_LENGTH = 1;

    private final InstantGameRuntime.CrashDumpListListener mListener;
    private final ArrayList<Bundle> mResultList = new ArrayList<>();

    public CrashDumpListTask(InstantGameRuntime.CrashDumpListListener listener) {
        mListener = listener;
    }

    @Override
    public Throwable doInBackground(String... params) {
        String crashDumpDir = params[0];
        if (TextUtils.isEmpty(crashDumpDir)) {
            return new InvalidParameterException("crash dump root path is null");
        }

        File[] crashFiles = (new File(crashDumpDir))
                .listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.startsWith(FIXED_PREFIX)
                                && filename.endsWith(DUMP_SUFFIX);
                    }
                });

        // no readable directory means no dumps
        if (crashFiles == null) {
            return null;
        }

        for (File dumpFile : crashFiles) {
            Bundle data = new Bundle();
            String dumpFileName = dumpFile.getName();
            // The name layout is prefix, separator, app id, separator, 36-char UUID, ".dmp", so
            // the fixed parts total 8+1+36+1+4 = 50 characters. A name of 50 or fewer characters
            // has no room for an app id and is removed.
            if (dumpFileName.length() <= FIXED_PREFIX.length() + SEPARATOR_LENGTH + UUID_LENGTH + SEPARATOR_LENGTH + DUMP_SUFFIX.length()) {
                // invalid dump file
                FileUtils.deleteFile(dumpFile.getAbsolutePath());
                FileUtils.deleteFile(String.format("%s.js", dumpFile.getAbsolutePath()));
                FileUtils.deleteFile(String.format("%s.java", dumpFile.getAbsolutePath()));
                continue;
            }

            // Example: "rt-crash-abc-" plus a 36-char UUID plus ".dmp" is 53 long, so appIdLength
            // is 53-50 = 3 and substring(9, 12) yields "abc".
            int appIdLength = dumpFileName.length() - FIXED_PREFIX.length() - UUID_LENGTH - SEPARATOR_LENGTH * 2 - DUMP_SUFFIX.length();
            String appId = dumpFileName.substring(FIXED_PREFIX.length() + 1, FIXED_PREFIX.length() + appIdLength + 1);

            data.putString("rt_game_item_app_id", appId);
            // The occurrence time comes from the file's modification time, not from its name.
            data.putLong("rt_crash_occur_time", dumpFile.lastModified());
            data.putString("rt_crash_dump_path", dumpFile.getAbsolutePath());

            mResultList.add(data);
        }

        return null;
    }

    @Override
    public void onPostExecute(final Throwable e) {
        if (e == null) { // SUCCESS
            if (mListener != null) {
                mListener.onSuccess(mResultList.toArray(new Bundle[mResultList.size()]));
            }
        } else { // ERROR
            if (mListener != null) {
                mListener.onFailure(e);
            }
        }
    }

}
