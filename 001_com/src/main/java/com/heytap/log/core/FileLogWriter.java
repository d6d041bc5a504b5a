package com.heytap.log.core;

import android.util.Log;

import com.heytap.log.ILogWriter;
import com.heytap.log.core.bean.CLogBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Logger's writer: each line at or above the file level is appended to that day's plain-text
 * file &lt;prefix&gt;yyyyMMdd.log in the configured folder, so nothing stays queued to flush.
 */
public class FileLogWriter implements ILogWriter {
    private static final char[] LEVELS = {'?', 'V', 'D', 'I', 'W', 'E'};
    private LoganConfig config;

    @Override
    public void init(LoganConfig config) {
        this.config = config;
    }

    @Override
    public void append(CLogBean cLogBean) {
        // a CLogBean carries no fields in this build: nothing to write
    }

    @Override
    public void append(String tag, String msg, byte level, int type) {
        append(tag, msg, level, type, false);
    }

    @Override
    public void append(String tag, String msg, byte level, int type, boolean consoleOut) {
        if (config == null) {
            return;
        }
        if (consoleOut || level >= config.consoleLevel) {
            Log.println(Math.min(Math.max(level + 1, Log.VERBOSE), Log.ERROR), tag, msg);
        }
        if (level < config.fileLevel || level > 5) {
            return;
        }
        Date now = new Date();
        File file = new File(config.dir, config.namePrefix + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        synchronized (this) {
            file.getParentFile().mkdirs();
            try (Writer out = new FileWriter(file, true)) {
                out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + LEVELS[Math.max(level, 0)] + " " + tag + ": " + msg + "\n");
            } catch (IOException e) {
                Log.e("FileLogWriter", "write " + file + " failed: " + e);
            }
        }
    }

    @Override
    public void close() {
        config = null;
    }

    @Override
    public void flush() {
    }

    @Override
    public void flush(LoganModel.OnActionCompleteListener listener) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void flushSync() {
    }

    @Override
    public long getCacheQueueSize() {
        return 0;
    }

    @Override
    public void quitThread() {
    }

    @Override
    public void setJustDeletedLogFile(boolean isJust) {
    }
}
