// Stand-in for the audio recorder library relocated under com.syvonix.mop.plugins.externallibs.recorderlib (outside
// code that can't be had): called members only. It records from the microphone with AudioRecord into the given file:
// PCM as raw samples, every other format as a WAV file (the stand-in has no MP3 or AAC encoder).
package com.syvonix.mop.plugins.externallibs.recorderlib.recorder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.AudioDataCallback;
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordDataListener;
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordResultListener;
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordHelper {

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    private static final RecordHelper INSTANCE = new RecordHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private AudioDataCallback audioDataCallback;
    private RecordDataListener recordDataListener;
    private RecordStateListener recordStateListener;
    private RecordResultListener recordResultListener;

    private RecordHelper() {
    }

    public static RecordHelper getInstance() {
        return INSTANCE;
    }

    public RecordState getState() {
        return state;
    }

    public void setAudioDataCallback(AudioDataCallback callback) {
        audioDataCallback = callback;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        recordDataListener = listener;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        recordStateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        recordResultListener = listener;
    }

    public int getMinBufferSize(TaskRunnable config) {
        return AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(), config.getEncoding());
    }

    /** Starts recording into filePath from IDLE; a null path or a recorder that will not open reports an error. */
    public void start(String filePath, TaskRunnable config) {
        if (state != RecordState.IDLE) {
            return;
        }
        if (filePath == null) {
            notifyError("record file path is null");
            return;
        }
        Thread thread = new Thread(() -> record(new File(filePath), config), "RecordHelper");
        setState(RecordState.RECORDING);
        thread.start();
    }

    public void pause() {
        if (state == RecordState.RECORDING) {
            setState(RecordState.PAUSE);
        }
    }

    public void resume() {
        if (state == RecordState.PAUSE) {
            setState(RecordState.RECORDING);
        }
    }

    public void stop() {
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
            setState(RecordState.STOP);
        }
    }

    @SuppressLint("MissingPermission")
    private void record(File file, TaskRunnable config) {
        int bufferSize = Math.max(getMinBufferSize(config), 1024);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(config.getAudioSource(), config.getSampleRate(), config.getChannelConfig(),
                    config.getEncoding(), bufferSize);
        } catch (RuntimeException e) {
            audioRecord = null;
        }
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            setState(RecordState.IDLE);
            notifyError("AudioRecord init failed");
            return;
        }
        boolean wav = config.getFormat() != TaskRunnable.RecordFormat.PCM;
        int channels = config.getChannelConfig() == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int bits = config.getEncoding() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        long bytesPerSecond = (long) config.getSampleRate() * channels * bits / 8;
        long written = 0;
        byte[] buffer = new byte[bufferSize];
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            if (wav) {
                out.write(new byte[44]);
            }
            audioRecord.startRecording();
            boolean reading = true;
            while (state == RecordState.RECORDING || state == RecordState.PAUSE) {
                if (state == RecordState.PAUSE) {
                    if (reading) {
                        audioRecord.stop();
                        reading = false;
                    }
                    Thread.sleep(20);
                    continue;
                }
                if (!reading) {
                    audioRecord.startRecording();
                    reading = true;
                }
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    continue;
                }
                byte[] data = new byte[read];
                System.arraycopy(buffer, 0, data, 0, read);
                out.write(data);
                written += read;
                if (audioDataCallback != null) {
                    audioDataCallback.onAudioData(data);
                }
                if (recordDataListener != null) {
                    recordDataListener.onData(data);
                }
                if (config.getMaxDuration() > 0 && written * 1000 / bytesPerSecond >= config.getMaxDuration()) {
                    break;
                }
            }
            if (wav) {
                out.seek(0);
                out.write(wavHeader(written, config.getSampleRate(), channels, bits));
            }
        } catch (IOException | InterruptedException e) {
            audioRecord.release();
            setState(RecordState.IDLE);
            notifyError(e.getMessage());
            return;
        }
        audioRecord.stop();
        audioRecord.release();
        long duration = written * 1000 / bytesPerSecond;
        setState(RecordState.FINISH);
        mainHandler.post(() -> {
            if (recordResultListener != null) {
                recordResultListener.onResult(file, duration);
            }
        });
        setState(RecordState.IDLE);
    }

    private static byte[] wavHeader(long dataLength, int sampleRate, int channels, int bits) {
        long byteRate = (long) sampleRate * channels * bits / 8;
        long riffLength = dataLength + 36;
        return new byte[]{
                'R', 'I', 'F', 'F', (byte) riffLength, (byte) (riffLength >> 8), (byte) (riffLength >> 16),
                (byte) (riffLength >> 24), 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, (byte) channels, 0,
                (byte) sampleRate, (byte) (sampleRate >> 8), (byte) (sampleRate >> 16), (byte) (sampleRate >> 24),
                (byte) byteRate, (byte) (byteRate >> 8), (byte) (byteRate >> 16), (byte) (byteRate >> 24),
                (byte) (channels * bits / 8), 0, (byte) bits, 0, 'd', 'a', 't', 'a', (byte) dataLength,
                (byte) (dataLength >> 8), (byte) (dataLength >> 16), (byte) (dataLength >> 24)};
    }

    private void setState(RecordState newState) {
        state = newState;
        mainHandler.post(() -> {
            if (recordStateListener != null) {
                recordStateListener.onStateChange(newState);
            }
        });
    }

    private void notifyError(String error) {
        mainHandler.post(() -> {
            if (recordStateListener != null) {
                recordStateListener.onError(error);
            }
        });
    }
}
