/*
 * Collects timestamped trace lines in memory and appends them to a rotating file in the app's
 * private files directory. logI and logE add lines to a shared StringBuilder. stopTrace writes
 * that buffer to disk and clears it, so nothing reaches disk until stopTrace is called. Before
 * each write, a trace file of at least 0.5 MB is moved to a numbered backup, so this code keeps at
 * most two trace files. All public logging methods are synchronized on the single lazily created
 * instance.
 */
package com.oplus.wallpaper.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * WallpaperSettter trace class.
 */
public final class TraceUtil {

    /**
     * Subdirectory of getFilesDir() that holds the trace files.
     */
    protected static final String CACHE_DIR = "wallpaper_setter_cache";
    private static final String TRACE_FILE = "log_trace";
    private static final String TAG = "TraceUtil";
    // set to true to see verbose LOG!
    private static final boolean DEBUG_VERBOSE = false;

    private static final String DIVIDE_STRING = "******************************";

    //0.5M
    private static final int MAX_TRACE_FILE_BYTE = 1024 * 1024 / 2;
    //trace file max count.
    private static final int MAX_TRACE_FILE_COUNT = 2;

    /**
     * Trace level
     */
    public static enum TraceLevel {
        /**
         * Info level
         */
        INFO,
        /**
         * Error level
         */
        ERROR }

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile TraceUtil sInstance;

    private TraceUtil(Context context) {
        if (context == null) {
            throw new RuntimeException("TraceUtil, context is null!");
        }
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // activity.
        mContext = context.getApplicationContext();
    }

    private int mTraceStateCacheCount = 0;
    private Context mContext = null;
    /**
     * SimpleDateFormat is not thread-safe; here it is only used inside synchronized methods of the
     * single instance.
     */
    private SimpleDateFormat mSimpleDateFormat
            = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * Null before the first log call and after each successful write. If stopTrace is called with
     * nothing logged, nothing is written.
     */
    private StringBuilder mStateTrace;


    /** Get Instance Method.
     * @param context - application or activity context.
     * @return instance
     */
    public static TraceUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TraceUtil.class) {
                if (sInstance == null) {
                    sInstance = new TraceUtil(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Get the label for the given trace level.
     *
     * @param traceLevel - The Trace Level.
     * @return label.
     */
    private String getLabelForTraceLevel(TraceLevel traceLevel) {
        // Returns an empty label for any level not handled by the cases below.
        String label = "";
        switch (traceLevel) {
            case INFO:
                label = "I";
                break;
            case ERROR:
                label = "E";
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * log trace message.
     *
     * @param tag - module tag
     * @param msg - msg detail
     */
    public synchronized void logI(String tag, String msg) {
        if (mStateTrace == null) {
            mStateTrace = new StringBuilder();
        }
        // Each line holds a timestamp, the one-letter level, the tag and the message, and ends
        // with a newline.
        mStateTrace.append(mSimpleDateFormat.format(new Date()) + " "
                + this.getLabelForTraceLevel(TraceLevel.INFO) + " "
                + tag + ": " + msg + "\n");
        if (DEBUG_VERBOSE) {
            Log.i(tag, msg);
        }
    }

    /**
     * log error message.
     *
     * @param tag - module tag
     * @param msg - msg detail
     */
    public synchronized void logE(String tag, String msg) {
        if (mStateTrace == null) {
            mStateTrace = new StringBuilder();
        }
        mStateTrace.append(mSimpleDateFormat.format(new Date()) + " "
                + this.getLabelForTraceLevel(TraceLevel.ERROR) + " "
                + tag + ": " + msg + "\n");
        if (DEBUG_VERBOSE) {
            Log.e(tag, msg);
        }
    }

    /**
     * stop trace and write log to file system.
     */
    public synchronized void stopTrace() {
        Log.d(TAG, "stopTrace.");
        writeLogsToFile();
    }

    private void deleteLogsFileIfNecessary() {
        if(mContext == null) {
            Log.e(TAG, "deleteLogsFileIfNecessary. The mContext is null!");
            return;
        }

        File dir = new File(mContext.getFilesDir(), CACHE_DIR);
        if(!dir.exists()) {
            return;
        }

        File file = new File(dir, TRACE_FILE);
        if (!file.exists()) {
            return;
        }

        // Rotation starts only once the current file has reached MAX_TRACE_FILE_BYTE.
        if (file.length() < MAX_TRACE_FILE_BYTE) {
            return;
        }

        // With a count of 2, the loop runs for i=1 and then i=0. First log_trace1 is deleted, then
        // log_trace is renamed to log_trace1, leaving room for a fresh log_trace. Walking downward
        // frees each target name before a rename uses it. A failed delete or rename is only
        // logged.
        for(int i = MAX_TRACE_FILE_COUNT -1; i >= 0; i--) {
            File launcherTraceFile;
            if(i == 0) {
                launcherTraceFile = new File(dir, TRACE_FILE);
            } else {
                launcherTraceFile = new File(dir, TRACE_FILE + i);
            }

            if (launcherTraceFile.exists()) {
                if(i == MAX_TRACE_FILE_COUNT - 1) {
                    boolean result = launcherTraceFile.delete();
                    if(!result) {
                        Log.w(TAG, "deleteLogsFileIfNecessary. Delete launcher state trace file fail! The file is " + launcherTraceFile);
                    }
                } else {
                    File renameTraceFile = new File(dir, TRACE_FILE + (i+1));
                    boolean result = launcherTraceFile.renameTo(renameTraceFile);
                    if(!result) {
                        Log.w(TAG, "deleteLogsFileIfNecessary. Rename launcher state trace file fail! The file is " + launcherTraceFile);
                    }
                }
            } else {
                Log.d(TAG, "deleteLogsFileIfNecessary. The launcher state trace file is not exist. The file is " + launcherTraceFile);
            }
        }
    }

    /**
     * write the logs to file system.
     */
    private void writeLogsToFile() {
        if (mStateTrace == null) {
            Log.i(TAG, "writeLogsToFile. The mStateTrace is null!");
            return;
        }

        if(mContext == null) {
            Log.e(TAG, "writeLogsToFile. The mContext is null!");
            return;
        }

        OutputStreamWriter pw = null;
        try {
            // Rotation runs before the file is opened, so after a rollover the buffer goes into a
            // new, empty log_trace.
            deleteLogsFileIfNecessary();

            File dir = new File(mContext.getFilesDir(), CACHE_DIR);
            if(!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, TRACE_FILE);

            if (!file.exists()) {
                file.createNewFile();
            }

            // Opened in append mode, so successive stopTrace calls accumulate in the same file
            // until it is rotated.
            FileOutputStream fos = new FileOutputStream(file, true);
            // Written in GBK encoding, so anything reading the file must decode it with that
            // charset.
            pw = new OutputStreamWriter(fos, Charset.forName("gbk"));
            pw.write(mStateTrace.toString());
            pw.flush();
            // The buffer is cleared only after a successful write. After an exception it is kept,
            // and its lines are written together with later ones at the next stopTrace.
            mStateTrace = null;
            mTraceStateCacheCount = 0;
            Log.d(TAG, "writeLogsToFile success.");
        } catch (Exception e) {
            Log.e(TAG, "writeLogsToFile. e is " + e);
        } finally {
            if (pw != null) {
                try {
                    pw.close();
                } catch (IOException e) {
                    // ignore.
                }
            }
        }
    }
}
