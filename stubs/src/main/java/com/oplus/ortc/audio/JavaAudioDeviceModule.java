// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;

/**
 * The audio device module over the device's audio: it keeps the mute, volume and external
 * source/sink settings the engine gives it and the callbacks its builder was given; no native
 * audio stack runs here.
 */
public class JavaAudioDeviceModule implements AudioDeviceModule {

    public enum AudioRecordStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION,
        AUDIO_RECORD_START_STATE_MISMATCH
    }

    public enum AudioTrackStartErrorCode {
        AUDIO_TRACK_START_EXCEPTION,
        AUDIO_TRACK_START_STATE_MISMATCH
    }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    public interface AudioRecordStateCallback {
        void onWebRtcAudioRecordStart();

        void onWebRtcAudioRecordStop();
    }

    public interface AudioTrackStateCallback {
        void onWebRtcAudioTrackStart();

        void onWebRtcAudioTrackStop();
    }

    /** Gets the recorded audio data. */
    public interface AudioRecordSamplesReadyCallback {
        void onWebRtcAudioRecordSamplesReady(byte[] data, int sizeInBytes);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private AudioRecordErrorCallback audioRecordErrorCallback;
        private AudioTrackErrorCallback audioTrackErrorCallback;
        private AudioRecordStateCallback audioRecordStateCallback;
        private AudioTrackStateCallback audioTrackStateCallback;
        private AudioRecordSamplesReadyCallback samplesReadyCallback;
        private int inputSampleRate = 48000;
        private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        private boolean useStereoInput;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback callback) {
            audioRecordErrorCallback = callback;
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
            audioTrackErrorCallback = callback;
            return this;
        }

        public Builder setAudioRecordStateCallback(AudioRecordStateCallback callback) {
            audioRecordStateCallback = callback;
            return this;
        }

        public Builder setAudioTrackStateCallback(AudioTrackStateCallback callback) {
            audioTrackStateCallback = callback;
            return this;
        }

        public Builder setAudioRecordSamplesReadyCallback(AudioRecordSamplesReadyCallback callback) {
            samplesReadyCallback = callback;
            return this;
        }

        public Builder setInputSampleRate(int sampleRate) {
            inputSampleRate = sampleRate;
            return this;
        }

        public Builder setAudioFormat(int format) {
            audioFormat = format;
            return this;
        }

        public Builder setUseStereoInput(boolean useStereo) {
            useStereoInput = useStereo;
            return this;
        }

        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }

    private final Builder settings;
    private volatile boolean microphoneMute;
    private volatile boolean speakerMute;
    private volatile boolean remoteAudioMute;
    private volatile int recordVolume = -1;
    private volatile int playbackVolume = -1;
    private volatile OrtcAudioSource externalAudioSource;
    private volatile OrtcAudioSink externalAudioSink;
    private volatile Intent playbackCaptureIntent;

    private JavaAudioDeviceModule(Builder settings) {
        this.settings = settings;
    }

    /** Recorded data pushed in by the engine goes to the samples-ready callback. */
    @Override
    public void dataIsRecorded(byte[] data, int bytes) {
        AudioRecordSamplesReadyCallback callback = settings.samplesReadyCallback;
        if (callback != null) {
            callback.onWebRtcAudioRecordSamplesReady(data, bytes);
        }
    }

    @Override
    public void muteRemoteAudioStream(boolean mute) {
        remoteAudioMute = mute;
    }

    @Override
    public void release() {
        externalAudioSource = null;
        externalAudioSink = null;
        playbackCaptureIntent = null;
    }

    @Override
    public void adjustRecordVolume(int volume) {
        recordVolume = volume;
    }

    @Override
    public void adjustPlaybackVolume(int volume) {
        playbackVolume = volume;
    }

    @Override
    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    @Override
    public void setExternalAudioSource(OrtcAudioSource audioSource) {
        externalAudioSource = audioSource;
    }

    @Override
    public void setExternalAudioSink(OrtcAudioSink audioSink) {
        externalAudioSink = audioSink;
    }

    @Override
    public void startPlaybackCapture(Intent mediaProjectionIntent) {
        playbackCaptureIntent = mediaProjectionIntent;
    }

    @Override
    public void stopPlaybackCapture() {
        playbackCaptureIntent = null;
    }

    /** No native playback runs here, so no playback frames are pulled in. */
    @Override
    public void pullPlaybackAudioFrame(byte[] data, int bytes) {
    }

    /** No native module stands behind this one. */
    @Override
    public long getNativeAudioDeviceModulePointer() {
        return 0;
    }
}
