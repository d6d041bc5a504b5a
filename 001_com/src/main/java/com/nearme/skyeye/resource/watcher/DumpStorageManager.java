package com.nearme.skyeye.resource.watcher;

import android.content.Context;

import java.io.File;

/**
 * Where heap dumps of leaked pages are kept: the "skyeye_hprof" folder of the app's cache (name
 * chosen here: the tree does not name it).
 */
public class DumpStorageManager {
    private final File mDumpDir;

    public DumpStorageManager(Context context) {
        mDumpDir = new File(context.getCacheDir(), "skyeye_hprof");
    }

    /** A new file for a heap dump; null when the folder cannot be made. */
    public File newHprofFile() {
        if (!mDumpDir.isDirectory() && !mDumpDir.mkdirs()) {
            return null;
        }
        return new File(mDumpDir, "dump_" + System.currentTimeMillis() + ".hprof");
    }
}
