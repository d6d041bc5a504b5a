// Stand-in for the audio recording engine (microphone capture and AAC/MP3 encoding; a device, absent here): it never records.
package com.nearme.instant.game.recorder;

public class RecordProcess {
    public enum RecordInnerState {
        IDLE,
        RECORDING,
        PAUSE
    }

    public enum RecordState {
        START,
        RESUME,
        PAUSE,
        STOP
    }

    private static final RecordProcess sInstance = new RecordProcess();
    private RecordListener.RecordStateListener mStateListener;

    public static RecordProcess getInstance() {
        return sInstance;
    }

    public RecordInnerState getState() {
        return RecordInnerState.IDLE;
    }

    public void setRecordDataListener(RecordListener.RecordDataListener listener) {
    }

    public void setRecordResultListener(RecordListener.RecordResultListener listener) {
    }

    public void setRecordStateListener(RecordListener.RecordStateListener listener) {
        mStateListener = listener;
    }

    public void start(String filePath, RecordConfig config) {
        if (mStateListener != null) {
            mStateListener.onError("no audio recorder");
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }
}
