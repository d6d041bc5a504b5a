/*
 * Packs one crash dump and its optional ".js" and ".java" companion files (named by appending
 * those suffixes to the dump path) into a zip beside the dump, reads the zip into memory, deletes
 * it, and hands the bytes plus the list of packed file names to the listener. doInBackground does
 * all file work off the UI thread and returns null on success or a Throwable describing the first
 * failure. onPostExecute then routes that value to onSuccess or onFailure on the UI thread.
 * mResult is filled only on the success path and is read by onPostExecute.
 */
package com.nearme.instant.game;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.instant.game.utils.FileUtils;
import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.minigame.game.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;

public class CrashDumpGetTask extends AsyncTask<String, Integer, Throwable> {
    private static final String TAG = "CrashDumpGetTask";
    private static final String DUMP_SUFFIX = ".dmp";
    private static final String ZIP_SUFFIX = ".zip";

    private final Bundle mResult = new Bundle();

    private final InstantGameRuntime.CrashDumpGetListener mListener;

    public CrashDumpGetTask(InstantGameRuntime.CrashDumpGetListener listener) {
        mListener = listener;
    }

    @Override
    public Throwable doInBackground(String... params) {
        // Only the first argument is used. The path must be non-empty, end in ".dmp" and name an
        // existing file; otherwise an InvalidParameterException is returned rather than thrown, so
        // it reaches onFailure.
        String dumpFilePath = params[0];
        if (TextUtils.isEmpty(dumpFilePath)) {
            return new InvalidParameterException("the path of crash dump is null");
        } else {
            if (!dumpFilePath.endsWith(DUMP_SUFFIX)) {
                return new InvalidParameterException("suffix name does not exist");
            } else {
                File dumpFile = new File(dumpFilePath);
                if (!dumpFile.exists()) {
                    return new InvalidParameterException("dump file does not exist");
                }
            }
        }

        ArrayList<String> zipFileList = new ArrayList<String>();
        // Runs parallel to zipFileList but holds bare file names; it is not passed to the zip
        // call, only reported to the listener as "rt_crash_dump_list".
        ArrayList<String> zipEntryPathList = new ArrayList<String>();
        File dumpFile = new File(dumpFilePath);
        File jsonFile = new File(String.format("%s.js", dumpFilePath));
        File logFile = new File(String.format("%s.java", dumpFilePath));

        // add crash dump file
        zipFileList.add(dumpFilePath);
        zipEntryPathList.add(dumpFile.getName());

        // add the ".js" companion file
        if (jsonFile.exists()) {
            zipFileList.add(jsonFile.getAbsolutePath());
            zipEntryPathList.add(jsonFile.getName());
        }

        // add the ".java" companion file
        if (logFile.exists()) {
            zipFileList.add(logFile.getAbsolutePath());
            zipEntryPathList.add(logFile.getName());
        }

        // Every ".dmp" occurrence in the path is replaced, e.g. "/d/rt-crash-a.dmp" becomes
        // "/d/rt-crash-a.zip".
        String targetZipFilePath = dumpFilePath.replace(DUMP_SUFFIX, ZIP_SUFFIX);
        boolean isCreateZipOK =
                ZipUtils.zipFiles(targetZipFilePath, zipFileList.toArray(new String[zipFileList.size()]), null, null);
        if (isCreateZipOK) {
            byte[] zipData = _readDataFromFile(new File(targetZipFilePath));
            // The temporary zip is removed as soon as its bytes are in memory, whether or not the
            // read succeeded.
            FileUtils.deleteFile(targetZipFilePath);

            if (zipData == null) {
                return new IOException(String.format("get data from %s failed", targetZipFilePath));
            }

            mResult.putByteArray("rt_crash_dump_data", zipData);
            mResult.putStringArray("rt_crash_dump_list",
                    zipEntryPathList.toArray(new String[zipEntryPathList.size()]));

            return null;
        } else {
            // Removes any partial archive left by the failed zip call.
            FileUtils.deleteFile(targetZipFilePath);
            return new IOException(String.format("zip file %s failed", targetZipFilePath));
        }
    }

    @Override
    public void onPostExecute(final Throwable e) {
        if (e == null) { // SUCCESS
            if (mListener != null) {
                mListener.onSuccess(mResult);
            }
        } else { // ERROR
            if (mListener != null) {
                mListener.onFailure(e);
            }
        }
    }


    /**
     * Reads the whole file into one array sized from available(). Returns null when the file is
     * missing, the read throws, or zero bytes were read, so an empty zip counts as a failure.
     */
    private byte[] _readDataFromFile(File fileName) {
        if (!fileName.exists()) {
            return null;
        }

        FileInputStream is = null;

        try {
            byte[] data;
            int bytesRead;
            is = new FileInputStream(fileName);
            data = new byte[is.available()];
            bytesRead = is.read(data);
            is.close();

            return bytesRead > 0 ? data : null;
        } catch (IOException e) {
            XGameLogger.e(TAG, e.toString());
            return null;
        } finally {
            // Also closes the stream on the path where opening or reading throws before the close
            // above.
            try {
                if(is != null){
                    is.close();
                }
            } catch (Exception e) {
                XGameLogger.e(TAG, e.toString());
            }
        }
    }
}
