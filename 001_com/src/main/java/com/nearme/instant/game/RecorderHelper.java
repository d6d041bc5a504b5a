/*
 * Bridges native callers to the RecordManager singleton for audio recording. start validates the
 * raw parameters and fills in defaults, reporting each rejection through
 * JNI.onRecorderMethod("error", ...). It then configures RecordManager, forwards state changes to
 * JNI.onRecorderMethod, re-chunks encoded data into fixed-size frames for JNI.onRecorderFrameData,
 * starts recording and arms an auto-stop timer. pause, resume and stop are each gated on
 * RecordManager's current state. All state is static and shared by every recording.
 */
package com.nearme.instant.game;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import com.nearme.instant.game.recorder.RecordConfig;
import com.nearme.instant.game.recorder.RecordListener;
import com.nearme.instant.game.recorder.RecordManager;
import com.nearme.instant.game.recorder.RecordProcess;
import com.nearme.instant.game.utils.XGameLogger;

import java.util.Timer;
import java.util.TimerTask;

public class RecorderHelper {

    /**
     * Reusable frame buffer; the same array is passed to JNI for every full frame and is
     * overwritten afterward.
     */
    private static byte[] _frame = null;
    /**
     * Number of bytes already filled in _frame; reset to 0 by start before any validation.
     */
    private static volatile int _curPos = 0;
    /**
     * Frame size in bytes, or 0 to disable frame callbacks. It is assigned only when start gets a
     * positive frameSize, so otherwise the value from an earlier start stays in effect.
     */
    private static int _report_data_len = 0;
    private static volatile Timer _stopTimer = null;

    private static final String TAG = RecorderHelper.class.getSimpleName();

    /**
     * Duration is in milliseconds and accepted in (0, 60000]; start replaces any other value with
     * its default.
     */
    private static boolean durationCheck(int duration) {
        return duration > 0 && duration <= 60 * 1000;
    }

    private static boolean checkChannels(int ch) {
        return ch == 1 || ch == 2;
    }

    private static boolean checkFormat(String format) {
        return format.trim().toLowerCase().equals("aac") || format.trim().toLowerCase().equals("mp3");
    }

    private static boolean checkSampleRate(int sampleRate) {
        return sampleRate == 8000 || sampleRate == 11025 || sampleRate == 12000 || sampleRate == 16000
            || sampleRate == 22050 || sampleRate == 24000 || sampleRate == 32000 || sampleRate == 44100
            || sampleRate == 48000;
    }

    /**
     * Allowed bit-rate window per sample rate; for example, 16000 Hz accepts 24000 to 96000
     * inclusive. Unlisted rates always fail.
     */
    private static boolean checkSampleRateBitRate(int sampleRate, int bitRate) {
        switch (sampleRate) {
            case 8000:
            case 11025:
                return bitRate >= 16000 && bitRate <= 48000;
            case 12000:
                return bitRate >= 24000 && bitRate <= 64000;
            case 16000:
                return bitRate >= 24000 && bitRate <= 96000;
            case 22050:
            case 24000:
                return bitRate >= 32000 && bitRate <= 128000;
            case 32000:
                return bitRate >= 48000 && bitRate <= 192000;
            case 44100:
            case 48000:
                return bitRate >= 64000 && bitRate <= 320000;
            default:
                break;
        }

        return false;
    }

    private static boolean checkSource(String source) {
        String source1 = source.trim().toLowerCase();
        return source1.equals("auto") || source1.equals("mic") || source1.equals("camcorder")
            || source1.equals("voice_communication") || source1.equals("voice_recognition");
    }

    public static void start(int duration, int sampleRate, int numberOfChannels, int encodeBitRate, String format,
        int frameSize, String source, String tempFileDir) {

        XGameLogger.d(TAG, "record raw paras: duration: " + duration +
            " ,sampleRate: " + sampleRate +
            " ,numberOfChannels: " + numberOfChannels +
            " ,encodeBitRate: " + encodeBitRate +
            " ,format: " + format +
            " ,frameSize: " + frameSize +
            " ,audioSource: " + source +
            " ,tempFileDir: " + tempFileDir);

        XGameLogger.d(TAG, "try to start ..., current record state: " + RecordManager.getInstance().getRecordState());
        // A new recording starts only from IDLE, so a paused recording must be stopped first.
        if (RecordManager.getInstance().getRecordState() != RecordProcess.RecordInnerState.IDLE) {
            JNI.onRecorderMethod("error", "start Recorder fail,"
                + " audio is recording, don't start record again");
            return;
        }
        _curPos = 0;

        if (!durationCheck(duration)) {
            duration = 600000;
        }
        // Zero means "use the default" for sample rate, channels and bit rate; only nonzero values
        // are validated.
        if (0 == sampleRate) {
            sampleRate = 8000;
        } else {
            if (!checkSampleRate(sampleRate)) {
                JNI.onRecorderMethod("error", "sampleRate parameter is invalid !");
                return;
            }
        }

        if (0 == numberOfChannels) {
            numberOfChannels = 2;
        } else {
            if (!checkChannels(numberOfChannels)) {
                JNI.onRecorderMethod("error", "numberOfChannels parameter is invalid !");
                return;
            }
        }

        // The default 48000 is not checked against the sample rate; the pairing check runs only
        // for a caller-supplied bit rate.
        if (0 == encodeBitRate) {
            encodeBitRate = 48000;
        } else {
            if (!checkSampleRateBitRate(sampleRate, encodeBitRate)) {
                JNI.onRecorderMethod("error", "sampleRate & encodeBitRate parameter not match !");
                return;
            }
        }

        RecordConfig.RecordFormat formatConfig;
        // An empty or blank format defaults to "aac".
        if (format.trim().length() > 0) {
            if (!checkFormat(format)) {
                JNI.onRecorderMethod("error", "format parameter is invalid !");
                return;
            }
            format = format.toLowerCase().trim();
        } else {
            format = "aac";
        }
        // The default label sits on "aac", so any unexpected string also maps to AAC.
        switch (format) {
            default:
            case "aac":
                formatConfig = RecordConfig.RecordFormat.AAC;
                break;
            case "mp3":
                formatConfig = RecordConfig.RecordFormat.MP3;
                break;
        }

        // An empty or blank source defaults to "auto", which maps to
        // MediaRecorder.AudioSource.DEFAULT.
        if (source.trim().length() > 0) {
            if (!checkSource(source)) {
                JNI.onRecorderMethod("error", "audioSource parameter is invalid !");
                return;
            }
        } else {
            source = "auto";
        }
        int sourceID = 0;
        source = source.toLowerCase().trim();
        switch (source) {
            case "auto":
                sourceID = MediaRecorder.AudioSource.DEFAULT;
                break;
            case "mic":
                sourceID = MediaRecorder.AudioSource.MIC;
                break;
            case "camcorder":
                sourceID = MediaRecorder.AudioSource.CAMCORDER;
                break;
            case "voice_recognition":
                sourceID = MediaRecorder.AudioSource.VOICE_RECOGNITION;
                break;
            case "voice_communication":
                sourceID = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                break;
            default:
                break;
        }

        // Stereo unless exactly one channel was requested.
        int channel = AudioFormat.CHANNEL_IN_STEREO;
        switch (numberOfChannels) {
            case 1:
                channel = AudioFormat.CHANNEL_IN_MONO;
                break;
            case 2:
            default:
                break;
        }

        // frameSize is in KiB; for example, 4 gives 4096-byte frames.
        if (0 < frameSize) {
            _report_data_len = frameSize * 1024;
            _frame = new byte[_report_data_len];
        }

        XGameLogger.d(TAG, "record real paras: "
            + " sampleRate: " + sampleRate
            + " ,channels: " + channel
            + " ,encodeBitRate: " + encodeBitRate + " ,format: "
            + formatConfig + " ,frameSize: " + frameSize
            + " ,source: " + sourceID);

        RecordConfig config = new RecordConfig(formatConfig, channel, sourceID, sampleRate, encodeBitRate);
        RecordManager.getInstance().setConfig(config);
        RecordManager.getInstance().setRecordDir(tempFileDir);

        RecordManager.getInstance().setRecordStateListener(new RecordListener.RecordStateListener() {
            @Override
            public void onStateChange(RecordProcess.RecordState state, String filePath) {
                XGameLogger.i(TAG, "record onStateChange: " + state.name() + " ,msg: " + filePath);
                switch (state) {
                    case START:
                        JNI.onRecorderMethod("start", "");
                        break;
                    case RESUME:
                        JNI.onRecorderMethod("resume", "");
                        break;
                    case PAUSE:
                        JNI.onRecorderMethod("pause", "");
                        break;
                    case STOP:
                        JNI.onRecorderMethod("stop", filePath);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String error) {
                XGameLogger.w(TAG, "record Error: " + error);
                JNI.onRecorderMethod("error", error);
                // After an error is reported, the recording is stopped through RecordManager.
                RecordManager.getInstance().stop();
            }
        });

        RecordManager.getInstance().setRecordDataListener(new RecordListener.RecordDataListener() {

            @Override
            public void onData(byte[] data, boolean isOnStop) {
                // Chunks of any size are appended into _frame, and each full frame is emitted.
                // Example with a 4096-byte frame, _curPos 3000 and a 2000-byte chunk: 1096 bytes
                // complete the frame, it is emitted, and the remaining 904 bytes start the next
                // frame (_curPos 904). With _curPos 1000 and a 10000-byte chunk: 3096 bytes
                // complete the frame, one more full frame is copied from offset 3096, and 2808
                // bytes remain (_curPos 2808).
                if (0 < _report_data_len) {
                    int dataSize = data.length;
                    // space left in the current frame before this chunk is appended
                    int frameRemain = _report_data_len - _curPos;
                    int dataRemain;
                    if (dataSize < (_report_data_len - _curPos)) {
                        System.arraycopy(data, 0, _frame, _curPos, dataSize);
                        _curPos += dataSize;
                    } else if ((dataSize >= (_report_data_len - _curPos)) && (dataSize < _report_data_len)) {
                        System.arraycopy(data, 0, _frame, _curPos, frameRemain);
                        JNI.onRecorderFrameData(_frame, false);
                        _curPos = _curPos + dataSize - _report_data_len;
                        System.arraycopy(data, frameRemain, _frame, 0, _curPos);
                    } else if (dataSize >= _report_data_len) {
                        System.arraycopy(data, 0, _frame, _curPos, _report_data_len - _curPos);
                        JNI.onRecorderFrameData(_frame, false);
                        dataRemain = dataSize - (_report_data_len - _curPos);
                        int rp_con = dataRemain / _report_data_len;
                        int rp_tip = dataRemain % _report_data_len;
                        for (int i = 0; i < rp_con; i++) {
                            System.arraycopy(data, (_report_data_len - _curPos) + _report_data_len * i, _frame, 0,
                                _report_data_len);
                            JNI.onRecorderFrameData(_frame, false);
                        }
                        System.arraycopy(data, (_report_data_len - _curPos) + _report_data_len * rp_con, _frame, 0,
                            rp_tip);
                        _curPos = rp_tip;
                    }

                    // On the final chunk, the partial frame is flushed as a new array of exactly
                    // _curPos bytes with the end flag set; this array may be empty.
                    if (isOnStop) {
                        int dataLeftSize = _curPos;
                        byte[] dataLeft = new byte[dataLeftSize];
                        System.arraycopy(_frame, 0, dataLeft, 0, dataLeftSize);
                        JNI.onRecorderFrameData(dataLeft, true);
                    }
                }
            }
        });

        RecordManager.getInstance().start();
        // Schedules an automatic stop after duration ms; the timer is cancelled on a manual stop
        // or a new start.
        recordStopTask(duration);

    }

    public static void pause() {
        XGameLogger.d(TAG, "try to pause ..., current record state: " + RecordManager.getInstance().getRecordState());
        // Pause is accepted only while RECORDING, and resume only while PAUSE; otherwise an error
        // is reported instead.
        if (RecordManager.getInstance().getRecordState() != RecordProcess.RecordInnerState.RECORDING) {
            JNI.onRecorderMethod("error", "pause Recorder fail, audio isn't recording, "
                + "can't pause it");
            return;
        }
        RecordManager.getInstance().pause();
    }

    public static void resume() {
        XGameLogger.d(TAG, "try to resume ..., current record state: " + RecordManager.getInstance().getRecordState());
        if (RecordManager.getInstance().getRecordState() != RecordProcess.RecordInnerState.PAUSE) {
            JNI.onRecorderMethod("error", "resume Recorder fail, audio isn't pause, "
                + "can't resume it");
            return;
        }
        RecordManager.getInstance().resume();
    }

    public static void stop() {
        XGameLogger.d(TAG, "try to stop ..., current record state: " + RecordManager.getInstance().getRecordState());
        // Stop is accepted from any non-IDLE state. The auto-stop timer is cancelled first so it
        // cannot fire into a later recording.
        if (RecordManager.getInstance().getRecordState() == RecordProcess.RecordInnerState.IDLE) {
            JNI.onRecorderMethod("error", "stop Recorder fail, audio hasn't start yet, "
                + "can't stop it");
            return;
        }
        cancelStopTask();
        RecordManager.getInstance().stop();
    }

    private static void cancelStopTask() {
        // The field is cleared before cancelling, so a later call sees null and does not cancel
        // the same timer twice.
        Timer old = _stopTimer;
        _stopTimer = null;
        if (old != null) {
            old.cancel();
        }
    }

    /**
     * Any earlier timer is replaced. On expiry, the task calls RecordManager.stop directly,
     * skipping stop()'s state check, then cancels its own Timer so the timer thread ends.
     */
    private static void recordStopTask(int time) {
        cancelStopTask();
        final Timer timer = new Timer();
        _stopTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                XGameLogger.d(TAG, "recorder time use out, stop it");
                RecordManager.getInstance().stop();
                timer.cancel();
            }
        }, time);
    }

}
