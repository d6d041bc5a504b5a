package com.hpplay.logwriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The two log files in the log directory, one for app lines and one for system lines, opened for
 * appending on first write.
 */
public class LocalLogFile {
    private static final String TAG = "LocalLogFile";
    private File dir;
    private OutputStream appOut;
    private OutputStream systemOut;

    public boolean createLogDir(String path) {
        dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public void prepare(boolean isSystem, boolean flushRequested) throws IOException {
        if (isSystem && systemOut == null) {
            systemOut = new FileOutputStream(new File(dir, "system.log"), true);
        } else if (!isSystem && appOut == null) {
            appOut = new FileOutputStream(new File(dir, "app.log"), true);
        }
    }

    public void write(byte[] bytes, boolean isSystem) throws IOException {
        (isSystem ? systemOut : appOut).write(bytes);
    }

    public void flush(boolean isSystem) throws IOException {
        (isSystem ? systemOut : appOut).flush();
    }

    public void close() {
        try {
            if (appOut != null) {
                appOut.close();
            }
            if (systemOut != null) {
                systemOut.close();
            }
        } catch (IOException e) {
            LogUtil.logError(TAG, e);
        }
        appOut = null;
        systemOut = null;
    }
}
