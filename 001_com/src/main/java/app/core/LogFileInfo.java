package app.core;

import android.text.TextUtils;

/**
 * A log file waiting for upload (LogFileTask, UploadCondition): its name and its path.
 */
public class LogFileInfo {
    public String name;
    public String path;

    /** A record names a file and where it lies. */
    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(path);
    }
}
