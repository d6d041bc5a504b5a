/*
 * Decides whether an upload request carries the data its type needs. Type 1 needs a log record
 * with a non-empty name, type 2 needs a file info that reports itself valid, and type 3 always
 * passes.
 */
package com.nearme.log.core;

import app.core.LogDataInfo;
import app.core.LogFileInfo;

import android.text.TextUtils;

public final class UploadCondition {
    public LogDataInfo logInfo;
    public LogFileInfo fileInfo;
    public int type;

    public static final class Mode {
        public static final int MODE_ALWAYS = 3;
        public static final int MODE_FILE = 1;
        public static final int MODE_INFO = 2;
        /**
         * The array is cloned on read, so callers cannot change the shared table.
         */
        private static final int[] VALUES = new int[]{1, 2, 3};

        private Mode() {}

        private static int[] values() {
            return VALUES.clone();
        }
    }

    public final boolean isValid() {
        // Zero is the field's default, so a request whose type was never set is rejected.
        if (this.type == 0) {
            return false;
        }
        if (this.type == 2) {
            return this.fileInfo != null && this.fileInfo.isValid();
        }
        if (this.type == 1) {
            return this.logInfo != null && !TextUtils.isEmpty(this.logInfo.name);
        }
        if (this.type == 3) {
            return true;
        }
        // Any type other than 1 to 3 is invalid.
        return false;
    }
}
