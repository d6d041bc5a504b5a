package com.nearme.skyeye.resource.watcher;

import android.content.Context;
import android.os.Debug;

import com.nearme.skyeye.resource.analyzer.model.HeapDump;
import com.nearme.skyeye.util.SkyEyeLog;

import java.io.File;
import java.io.IOException;

/** Dumps the process's heap (Debug.dumpHprofData) into a file of the dump storage. */
public class AndroidHeapDumper {
    private static final String TAG = "SkyEye.AndroidHeapDumper";

    private final DumpStorageManager mDumpStorageManager;

    /** What is done with a heap dump once it is written. */
    public interface HeapDumpHandler {
        void process(HeapDump result);
    }

    public AndroidHeapDumper(Context context, DumpStorageManager dumpStorageManager) {
        mDumpStorageManager = dumpStorageManager;
    }

    /** The written dump; null when no file could be had or the dump failed. */
    public File dumpHeap() {
        File hprofFile = mDumpStorageManager.newHprofFile();
        if (hprofFile == null) {
            SkyEyeLog.w(TAG, "no file to dump the heap into");
            return null;
        }
        try {
            Debug.dumpHprofData(hprofFile.getAbsolutePath());
            return hprofFile;
        } catch (IOException | RuntimeException e) {
            SkyEyeLog.printErrStackTrace(TAG, e, "failed to dump heap into %s", hprofFile);
            hprofFile.delete();
            return null;
        }
    }
}
