/*
 * Gives one shared entry point for recording and passes each control call to the RecordProcess
 * singleton. A static configuration, replaced by setConfig and changed by setRecordDir, is read at
 * start to build the output path. That path is passed to the process together with the
 * configuration.
 */
package com.nearme.instant.game.recorder;

import android.annotation.SuppressLint;
import android.app.Application;

import com.nearme.instant.game.utils.XGameLogger;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RecordManager {
    private static final String TAG = "RecordManager";
    /**
     * Static and shared by every caller. setRecordDir changes this object in place, while
     * setConfig swaps it out.
     */
    private static RecordConfig _currentConfig = new RecordConfig();

    /**
     * Returns null when the directory cannot be created or found, and start still passes that null
     * on. The directory is joined without a separator, so it needs a trailing one to contain the
     * file.
     */
    private static String getFilePath() {
        String recordDir = _currentConfig.getRecordDir();
        boolean success = RecordUtils.createOrExistsDir(recordDir);
        if (!success) {
            XGameLogger.w(TAG, "\u6587\u4ef6\u5939\u521b\u5efa\u5931\u8d25\uff1a" + recordDir);
            return null;
        }
        // The name has one-second resolution, following record_yyyyMMdd_HH_mm_ss plus the format's
        // extension. Two starts in the same second produce the same path.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE);
        String ffmpegFileName = String.format(Locale.getDefault(), "record_%s", RecordUtils.getNowString(format));
        return String.format(Locale.getDefault(), "%s%s%s",
                recordDir,
                ffmpegFileName,
                _currentConfig.getFormat().getExtension());
    }

    private RecordManager() {
    }

    @SuppressLint("StaticFieldLeak")
    private static volatile RecordManager _instance = null;

    private Application context;


    public static RecordManager getInstance() {
        if (_instance == null) {
            synchronized (RecordManager.class) {
                if (_instance == null) {
                    _instance = new RecordManager();
                }
            }
        }
        return _instance;
    }

    public RecordProcess.RecordInnerState getRecordState() {
        return RecordProcess.getInstance().getState();
    }

    public void pause() {
        XGameLogger.v(TAG, "pause ...");
        RecordProcess.getInstance().pause();
    }

    public void resume() {
        RecordProcess.getInstance().resume();
    }

    public void setRecordDataListener(RecordListener.RecordDataListener recordDataListener) {
        RecordProcess.getInstance().setRecordDataListener(recordDataListener);
    }

    /**
     * Sets the directory where recordings are saved.
     */
    public void setRecordDir(String dir) {
        // Changes the current config object, so a later setConfig call discards this directory.
        _currentConfig.setRecordDir(dir);
    }

    public void setRecordResultListener(RecordListener.RecordResultListener recordResultListener) {
        RecordProcess.getInstance().setRecordResultListener(recordResultListener);
    }

    public void setRecordStateListener(RecordListener.RecordStateListener recordStateListener) {
        RecordProcess.getInstance().setRecordStateListener(recordStateListener);
    }

    public void start() {
        XGameLogger.i(TAG, "start ...");
        // The path is computed fresh on each start, so directory changes take effect at the next
        // start.
        RecordProcess.getInstance().start(getFilePath(), _currentConfig);
    }

    public void stop() {
        XGameLogger.i(TAG, "stop ...");
        RecordProcess.getInstance().stop();
    }

    /**
     * Returns the live shared instance, not a copy, so changes made through it affect later
     * starts.
     */
    public static RecordConfig get_currentConfig() {
        return _currentConfig;
    }

    public void setConfig(RecordConfig config) {
        _currentConfig = config;

    }

}
