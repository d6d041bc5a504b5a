package com.nearme.instant.game.recorder;

import java.io.File;

/**
 * Only groups the recorder callback interfaces; the class itself has no members.
 */
public class RecordListener {


    /**
     * Receives recorded output data.
     */
    public interface RecordDataListener {
        void onData(byte[] data,boolean isClean);
    }

    /**
     * Receives the recorded output file.
     */
    public interface RecordResultListener {
        void onResult(final File file);
    }

    public interface EncordFinishListener {
        void onFinish();
    }

    /**
     * Observes recording state changes and errors.
     */
    public interface RecordStateListener {
        void onStateChange(RecordProcess.RecordState outState, String msg);


        void onError(final String msg);
    }

}
