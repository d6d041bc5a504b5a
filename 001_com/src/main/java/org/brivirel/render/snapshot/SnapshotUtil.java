package org.brivirel.render.snapshot;

import app.core.AppEntry;

import com.nearme.common.util.AppUtil;

import org.brivirel.common.utils.FileUtils;

/** The snapshot files a package has on disk. */
public class SnapshotUtil {

    /** Deletes what was unpacked for the package's snapshot. */
    public static void deleteSnapshotFile(String pkg) {
        FileUtils.rmRF(AppEntry.getSnapshotDir(AppUtil.getAppContext(), pkg));
    }
}
