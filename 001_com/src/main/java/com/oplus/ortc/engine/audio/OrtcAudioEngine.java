/*
 * Manages local audio for a peer connection. It builds the Java audio device module with the
 * requested input format, creates and disposes the local audio track and its source through a
 * PeerConnectionFactory, and switches capture between microphone, system playback capture and a
 * mix of both. Settings such as speaker mute, mic mute, track enable and external sink or source
 * can be requested before the device module or track exists. They are cached with a SettingsState
 * and applied later, when createJavaAudioDevice or createAudioTrack runs. The input mode, media
 * projection and stream type live in static Global state rather than in the instance, and
 * setPeerConnectionFactory must be called before getAudioTrack can create a track.
 */
package com.oplus.ortc.engine.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.text.TextUtils;

import com.oplus.ortc.AudioSource;
import com.oplus.ortc.AudioTrack;
import com.oplus.ortc.Global;
import com.oplus.ortc.Logging;
import com.oplus.ortc.MediaConstraints;
import com.oplus.ortc.MediaSource;
import com.oplus.ortc.MediaStreamTrack;
import com.oplus.ortc.PeerConnectionFactory;
import com.oplus.ortc.audio.AudioDeviceModule;
import com.oplus.ortc.audio.JavaAudioDeviceModule;
import com.oplus.ortc.audio.OrtcAudioSink;
import com.oplus.ortc.audio.OrtcAudioSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrtcAudioEngine {
    public static final String TAG = "OrtcAudioEngine";
    public static final int MIN_INPUT_SAMPLE_RATE_HZ = 8000; // Hz
    public static final int MAX_INPUT_SAMPLE_RATE_HZ = 48000; // Hz
    public static final int DEFAULT_INPUT_SAMPLE_RATE_HZ = 48000; // Hz
    public static final int MAX_PLAYBACK_VOLUME = 10; // 播放设备音量
    public static final int MAX_AUDIORECORD_VOLUME = 300; // 录制音量

    /**
     * Stays null until createJavaAudioDevice runs; while it is null, most setters cache their
     * value and return -1.
     */
    public AudioDeviceModule mAdm = null;
    public AudioTrack mLocalAudioTrack = null;
    public AudioSource mAudioSource = null;
    /**
     * Kept so that initSettingsParams can hand it to a device module created after
     * setExternalAudioSource was called; the sink below is kept for the same reason.
     */
    public OrtcAudioSource mExternalAudioSource = null;
    public OrtcAudioSink mExternalAudioSink = null;

    public PeerConnectionFactory mPeerConnectionFactory = null;
    public IOrtcAudioListener mListener;
    public Context mContext;

    /**
     * 音频设置状态
     */
    public enum SettingsState {
        UNSET, // 未设置， 使用默认值
        SETTING, // 正在设置
        SET // 生效
    }

    // 本地音频状态： 本地音轨开关
    public SettingsState mLocalAudioState = SettingsState.UNSET;
    /**
     * Requested track enable state. enableAudio restores it and the start/stop recording methods
     * reapply it, while disableAudio never overwrites it.
     */
    public boolean mLocalAudioEnabled = true;
    // 远端音频状态: 扬声器， 只负责设置扬声器数据流
    public SettingsState mMuteRemoteAudioState = SettingsState.UNSET;
    /**
     * Cached speaker mute, reapplied by enableAudio and by initSettingsParams.
     */
    public boolean mSpeakerMute = false;
    // 本地Mic Mute状态
    public SettingsState mMicMuteState = SettingsState.UNSET;
    /**
     * Last mic mute request, kept even when no module exists so that initSettingsParams can apply
     * it later.
     */
    public boolean mMicMuted = false;
    /**
     * mMicRecording and mSystemRecording record which sources the caller started; together with
     * the Global input mode they decide the next mode in the start and stop methods.
     */
    public boolean mMicRecording = false;
    public boolean mSystemRecording = false;

    /**
     * Last accepted values from adjustRecordVolume and adjustPlaybackVolume, starting at 0;
     * rejected values leave them unchanged.
     */
    public int mRecordVolume = 0;
    public int mPlaybackVolume = 0;

    /**
     * Audio format config.
     */
    public static class OrtcAudioFormat {
        /**
         * Passed through inputAudioFormatCheck, where ENCODING_DEFAULT becomes 16-bit PCM and
         * unlisted encodings are dropped.
         */
        public int mInputAudioFormat;
        /**
         * Checked against 8000–48000 Hz when the module is built; for example, 96000 is rejected
         * and the builder keeps its own rate.
         */
        public int mInputSampleRate;
        public boolean mUseStereoInput;

        /**
         * Each setter returns this, so a format can be built in one chained expression.
         */
        public OrtcAudioFormat setInputAudioFormat(int audioFormat) {
            mInputAudioFormat = audioFormat;
            return this;
        }

        public OrtcAudioFormat setInputSampleRate(int sampleRate) {
            mInputSampleRate = sampleRate;
            return this;
        }

        public OrtcAudioFormat setUseStereoInput(boolean useStereo) {
            mUseStereoInput = useStereo;
            return this;
        }

    }

    /**
     * May be null, in which case createJavaAudioDevice leaves sample rate, encoding and stereo to
     * the builder's defaults.
     */
    public final OrtcAudioFormat mOrtcAudioFormat;

    /**
     * Cleared by disableAudio and set by enableAudio; it is only reported through isAudioEnabled.
     */
    public boolean mEnableAudio = true;

    /**
     * 初始化音频设置
     */
    private void initSettingsParams() {
        // Pushes settings requested before the module existed into the newly created mAdm. Only
        // states that are not UNSET are applied, so untouched settings keep the module's defaults.
        // Every branch dereferences mAdm, so this must run after mAdm is assigned.
        if (mMuteRemoteAudioState != SettingsState.UNSET) {
            mMuteRemoteAudioState = SettingsState.SET;
            mAdm.setSpeakerMute(mSpeakerMute);
        }
        if (mMicMuteState != SettingsState.UNSET) {
            mMicMuteState = SettingsState.SET;
            Logging.d(TAG, "initSetParams " + mMicMuted);
            mAdm.setMicrophoneMute(mMicMuted);
        }
        if (mExternalAudioSink != null) {
            mAdm.setExternalAudioSink(mExternalAudioSink);
        }
        if (mExternalAudioSource != null) {
            mAdm.setExternalAudioSource(mExternalAudioSource);
        }
    }

    /**
     * Chooses the mode for starting playback capture. If the mic is already recording in mic mode,
     * capture is mixed with it (0 becomes 2); otherwise the mode becomes capture (1). Returns
     * false, leaving the mode untouched, when there is no module or when system recording already
     * runs in capture or mixer mode.
     */
    private boolean initSystemRecording() {
        if (mAdm == null) {
            Logging.e(TAG, "adm is null");
            return false;
        }
        if (mSystemRecording && (isCaptureMode() || isMixerMode()))  {
            Logging.w(TAG, "already in system recording");
            return false;
        }

        // 输入模式: 0 = mic, 1 = capture, 2 = mixer
        if (isMicMode() && mMicRecording) {
            setAudioInputMode(2);
        } else {
            setAudioInputMode(1);
        }

        return true;
    }

    /**
     * The three mode tests read the shared Global value on every call, so a mode changed elsewhere
     * is seen at once.
     */
    private boolean isCaptureMode() {
        return 1 == getAudioInputMode();
    }

    private boolean isMixerMode() {
        return 2 == getAudioInputMode();
    }

    private boolean isMicMode() {
        return getAudioInputMode() == 0;
    }

    /**
     * 输入采样率合法性检测
     */
    private int inputSampleRateCheck(int inputSampleRate) {
        // Bounds are inclusive: 8000 and 48000 pass unchanged, while 7999 returns 0, which the
        // caller treats as "set no rate".
        if (inputSampleRate > MAX_INPUT_SAMPLE_RATE_HZ || inputSampleRate < MIN_INPUT_SAMPLE_RATE_HZ) {
            Logging.w(TAG, "inputSampleRateCheck input sample rate:" + inputSampleRate + " is out of range");
            return 0;
        }
        return inputSampleRate;
    }

    /**
     * Normalizes the requested encoding for the builder. ENCODING_DEFAULT maps to 16-bit PCM and
     * the three PCM encodings pass through. Anything else returns 0, so createJavaAudioDevice
     * skips setAudioFormat.
     */
    private int inputAudioFormatCheck(int audioFormat) {
        switch (audioFormat) {
            case AudioFormat.ENCODING_DEFAULT:
                audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                break;
            case AudioFormat.ENCODING_PCM_16BIT:
            case AudioFormat.ENCODING_PCM_8BIT:
            case AudioFormat.ENCODING_PCM_FLOAT:
                Logging.d(TAG, "inputAudioFormatCheck audio format is ok");
                break;
            default:
                Logging.w(TAG, "Unsupported sample encoding " + audioFormat +
                        ". Should be ENCODING_PCM_8BIT, ENCODING_PCM_16BIT, or ENCODING_PCM_FLOAT.");
                audioFormat = 0;
                break;
        }

        return audioFormat;
    }

    /**
     * Only stores references and creates no module, source or track, so setPeerConnectionFactory
     * and createJavaAudioDevice must follow before audio works.
     */
    public OrtcAudioEngine(Context context, IOrtcAudioListener listener, @Nullable OrtcAudioFormat audioFormat) {
        mContext = context;
        mListener = listener;
        mOrtcAudioFormat = audioFormat;
    }

    public void setPeerConnectionFactory(@NotNull PeerConnectionFactory factory) {
        mPeerConnectionFactory = factory;
    }

    /**
     * Reuses an existing source, so one source backs the local track; returns false only when no
     * factory is set.
     */
    private boolean createAudioSource() {
        Logging.d(TAG, "createAudioSource()");
        if (mAudioSource != null) {
            Logging.d(TAG, "mAudioSource is already created");
            return true;
        }

        if (mPeerConnectionFactory == null) {
            Logging.e(TAG, "createAudioSource() fail, mPeerConnectionFactory is null");
            return false;
        }
        mAudioSource = mPeerConnectionFactory.createAudioSource(new MediaConstraints());

        return true;
    }

    /**
     * Creates the track once with the given id. If enableLocalAudio was called before the track
     * existed (state not UNSET), the cached enable flag is applied now and the state becomes SET.
     * Does nothing without a factory or when a track already exists.
     */
    private void createAudioTrack(String trackId) {
        Logging.d(TAG, "createAudioTrack()");
        if (mLocalAudioTrack != null) {
            Logging.d(TAG, "local track is already created");
            return;
        }
        if (mPeerConnectionFactory == null) {
            Logging.e(TAG, "createAudioTrack failed, PCFactory is null");
            return;
        }

        if (createAudioSource()) {
            mLocalAudioTrack = mPeerConnectionFactory.createAudioTrack(trackId, mAudioSource);
            if (mLocalAudioState != SettingsState.UNSET) {
                mLocalAudioState = SettingsState.SET;
                setEnabled(mLocalAudioEnabled);
            }
        }
    }

    /**
     * Resets the shared input mode to mic and clears the shared projection. It then releases the
     * track before the source the track was created from.
     */
    public void dispose() {
        setAudioInputMode(0);
        setMediaProjection(null);
        releaseAudioTrack();
        releaseAudioSource();
    }

    /**
     * 远端静音：人耳听不到声音。
     */
    public int muteRemoteAudioStream(boolean mute) {
        // 之前状态一样不处理直接返回
        if (mSpeakerMute == mute) {
            return -1;
        }
        // When no module exists, the new value is cached, the state stays SETTING and -1 is
        // returned; initSettingsParams applies the value later. A request equal to the current
        // value returns -1 without any change.
        mMuteRemoteAudioState = SettingsState.SETTING;
        mSpeakerMute = mute;
        if (mAdm != null) {
            mMuteRemoteAudioState = SettingsState.SET;
            mAdm.setSpeakerMute(mute);
        } else {
            return -1;
        }
        return 0;
    }

    /** 本地静音，人耳听不到Mic声音。*/
    public int muteLocalAudioStream(boolean mute) {
        // Unlike the remote mute, there is no equality check, so every call reapplies the value.
        // With no module, the value is cached in SETTING state and -1 is returned.
        mMicMuteState = SettingsState.SETTING;
        mMicMuted = mute;
        if (mAdm != null) {
            mMicMuteState = SettingsState.SET;
            Logging.d(TAG, "muteLocalAudioStream " + mute);
            mAdm.setMicrophoneMute(mute);
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * 是否可以进行音频录制
     */
    public boolean isSystemAudioRecordSupported() {
        // Playback capture needs Android 10 (Q) or later; this only checks the SDK level and
        // changes no state.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.Q) {
            Logging.w(TAG, "recordSystemAudio unsupported, sdk version:" + sdkVersion);
            return false;
        }
        return true;
    }

    public int disableAudio() {
        // Both the module and the local track must exist; otherwise nothing changes.
        if (mAdm == null || mLocalAudioTrack == null) {
            Logging.w(TAG, "disableAudio fail");
            return -1;
        }
        mEnableAudio = false;
        // Forces speaker mute and track off without touching mSpeakerMute or mLocalAudioEnabled,
        // so enableAudio can restore the caller's choices.
        mAdm.setSpeakerMute(true);
        setEnabled(false);

        return 0;
    }

    public int enableAudio() {
        if (mAdm == null || mLocalAudioTrack == null) {
            Logging.w(TAG, "enableAudio fail");
            return -1;
        }
        mEnableAudio = true;
        // Restores the cached choices rather than forcing unmuted and enabled. For example, after
        // muteRemoteAudioStream(true) the speaker stays muted.
        mAdm.setSpeakerMute(mSpeakerMute);
        setEnabled(mLocalAudioEnabled);

        return 0;
    }

    public int playAudioEffect() {
        // todo
        return 0;
    }

    public int stopAudioEffect() {
        // todo
        return 0;
    }

    public int setAudioProfile(int type, int scenario) {
        // todo
        return 0;
    }

    public boolean getRemoteAudioStreamMuted() {
        // A pending change exists only after muteRemoteAudioStream saw a different value and found
        // no module. In SETTING the effective value is therefore still the previous one, which is
        // the inverse of the cached flag.
        if (SettingsState.SETTING == mMuteRemoteAudioState) {
            return !mSpeakerMute;
        }
        return mSpeakerMute;
    }

    /*
     * 启用本地音轨，打开或关闭本地音轨的采集和发送
     */
    public int enableLocalAudio(boolean enable) {
        // The state stays SETTING if the track does not exist yet, and createAudioTrack then
        // applies mLocalAudioEnabled. Returns -1 if there is no track or if the track's setEnabled
        // reports false.
        mLocalAudioState = SettingsState.SETTING;
        mLocalAudioEnabled = enable;
        if (!setEnabled(enable)) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Stream type, projection and input mode are stored in Global, not in this engine.
     */
    public void setAudioStreamType(int streamType) {
        Global.setAudioStreamType(streamType);
    }

    public int getAudioStreamType() {
        return Global.getAudioStreamType();
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        Global.setMediaProjection(mediaProjection);
    }

    public MediaProjection getMediaProjection() {
        return Global.getMediaProjection();
    }

    private int getAudioInputMode() {
        return Global.getAudioInputMode();
    }

    private void setAudioInputMode(int audioInputMode) {
        Global.setAudioInputMode(audioInputMode);
    }

    /**
     * Uses the device's native output sample rate as a reference value. Falls back to 48000 Hz
     * when the property is null or not a number; a parse failure is logged and 48000 is returned.
     */
    private int getDefaultSampleRate() {
        int sampleRateHz = DEFAULT_INPUT_SAMPLE_RATE_HZ;
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            String value = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            if (value != null) {
                sampleRateHz = Integer.parseInt(value);
            }
        } catch (Exception e) {
            Logging.w(TAG, "getDefaultSampleRate exception");
        }

        Logging.d(TAG, "getDefaultSampleRate sampleRateHz =" + sampleRateHz);
        return sampleRateHz;
    }

    /**
     * Shared by all enable paths. Fails without a track, and promotes a pending SETTING state to
     * SET before applying the value, so the state shows the request reached the track.
     */
    private boolean setEnabled(boolean enabled) {
        if (mLocalAudioTrack == null) {
            Logging.w(TAG, "local track not created");
            return false;
        }
        if (SettingsState.SETTING == mLocalAudioState) {
            mLocalAudioState = SettingsState.SET;
        }

        Logging.d(TAG, "setEnabled " + enabled);
        return mLocalAudioTrack.setEnabled(enabled);
    }

    /**
     * Reads the track's actual enabled flag rather than the cached mLocalAudioEnabled, so it also
     * reflects disableAudio.
     */
    public boolean getLocalTrackEnable() {
        if (mLocalAudioTrack == null) {
            Logging.w(TAG, "local track not created");
            return false;
        }
        return mLocalAudioTrack.enabled();
    }

    /* 当使用 RemoteAudioSource 时，推送 RemoteAudio 数据。用作帧录制 */
    public int pullPlaybackAudioFrame(byte[] data, int sizeInBytes) {
        // Feeds the bytes into the module's recorded-data path with the given size; returns 0 even
        // when no module exists.
        if (mAdm != null) {
            mAdm.dataIsRecorded(data, sizeInBytes);
        }

        return 0;
    }

    /* 当使用 External Audio Source 时，推送音频数据 */
    public int pushExternalAudioFrame(byte[] data, long sizeInByte) {
        // Returns -1 only when there is no module to receive the frame.
        if (mAdm != null) {
            mAdm.dataIsRecorded(data, data.length);
        } else {
            return -1;
        }

        return 0;
    }

    public int setExternalAudioSource(OrtcAudioSource externalAudioSource) {
        // The reference is stored first, so a source set before the module exists is still
        // attached later by initSettingsParams; -1 only signals that it is not applied yet.
        mExternalAudioSource = externalAudioSource;
        if (mAdm != null) {
            mAdm.setExternalAudioSource(externalAudioSource);
        } else {
            return -1;
        }

        return 0;
    }

    public int setExternalAudioSink(OrtcAudioSink externalAudioSink) {
        // Uses the same deferral as setExternalAudioSource, here for the sink.
        mExternalAudioSink = externalAudioSink;
        if (mAdm != null) {
            mAdm.setExternalAudioSink(externalAudioSink);
        } else {
            return -1;
        }

        return 0;
    }

    public int startAudioMixing() {
        // todo
        return 0;
    }

    public int stopAudioMixing() {
        // todo
        return 0;
    }

    /** 获取本地音轨，不存在时创建。*/
    public AudioTrack getAudioTrack() {
        // Creates the track on first use with the id "audioinput"; still returns null when no
        // factory is set.
        if (mLocalAudioTrack == null) {
            createAudioTrack("audioinput");
        }
        return mLocalAudioTrack;
    }

    public void releaseAudioSource() {
        // Both release methods do nothing once already released, so dispose can run more than
        // once.
        if (mAudioSource != null) {
            mAudioSource.dispose();
            mAudioSource = null;
        }
    }

    public void releaseAudioTrack() {
        if (mLocalAudioTrack == null) {
            return;
        }
        mLocalAudioTrack.dispose();
        mLocalAudioTrack = null;
    }

    /** 设置播放设备音量:  0 -- 声音大小*/
    public int adjustPlaybackVolume(int volume) {
        Logging.d(TAG, "adjustPlaybackVolume: " + volume);
        // Accepts 0–10 inclusive. For example, 11 or a missing module returns -1, and
        // mPlaybackVolume keeps its old value.
        if (mAdm == null || volume < 0 || volume > MAX_PLAYBACK_VOLUME) {
            return -1;
        }
        mPlaybackVolume = volume;
        mAdm.adjustPlaybackVolume(volume);
        return 0;
    }

    /** 设置录制音量: 0 -- 声音大小 */
    public int adjustRecordVolume(int volume) {
        Logging.d(TAG, "adjustRecordVolume: " + volume);
        // Accepts 0–300 inclusive, a wider range than playback; an out-of-range value or a missing
        // module returns -1 without storing anything.
        if (mAdm == null || volume < 0 || volume > MAX_AUDIORECORD_VOLUME) {
            return -1;
        }
        mRecordVolume = volume;
        mAdm.adjustRecordVolume(volume);
        return 0;
    }

    public int enableAudioVolumeIndication() {
        // todo
        return 0;
    }

    /**
     * 打开音频 Media Capture。成功则表明 audio 捕获启动。
     */
    public boolean startSystemRecording(Intent data) {
        // initSystemRecording checks mAdm and picks capture or mixer mode before capture starts.
        // The track is then re-enabled with the cached flag, so audio flows from the new input.
        if (!initSystemRecording()) {
            return false;
        }
        mSystemRecording = true;
        mAdm.startPlaybackCapture(data);
        setEnabled(mLocalAudioEnabled);

        return true;
    }

    public boolean stopSystemRecording() {
        if (mAdm == null) {
            Logging.e(TAG, "adm is null");
            return false;
        }
        // Refuses only when the flag is clear and the mode is plain mic, so a mode left at capture
        // or mixer can still be cleared.
        if (!mSystemRecording && !isMixerMode() && !isCaptureMode()) {
            Logging.w(TAG, "not in system recording");
            return false;
        }
        mSystemRecording = false;

        mAdm.stopPlaybackCapture();
        // In pure capture mode the track enable state is reapplied. Both capture and mixer then
        // return to mic mode (0).
        if (isCaptureMode()) {
            setEnabled(mLocalAudioEnabled);
        }
        if (isMixerMode() || isCaptureMode()) {
            setAudioInputMode(0);
        }

        return true;
    }

    public boolean startMicRecording() {
        // Refuses a second start while the mic is already part of the input, either in mic or in
        // mixer mode.
        if (mMicRecording && (isMixerMode() || isMicMode())) {
            Logging.w(TAG, "mic recording is already started");
            return false;
        }

        mMicRecording = true;

        // capture -> mixer, mixer stays mixer, otherwise mic
        int mode = getAudioInputMode();
        // For example: with system capture running (1) the mode becomes mixer (2), mixer stays 2,
        // and from mic (0) it stays 0.
        int newMode = 0;
        if (mode == 1) {
            newMode = 2;
        } else if (mode == 2) {
            newMode = mode;
        }
        setAudioInputMode(newMode);
        setEnabled(mLocalAudioEnabled);

        return true;
    }

    public boolean stopMicRecording() {
        // Rejects the stop when the mic isn't recording and only system capture is active.
        if (!mMicRecording && isCaptureMode()) {
            Logging.w(TAG, "only in capture mode");
            return false;
        }

        mMicRecording = false;
        // Mixer falls back to capture (2 becomes 1), so system audio keeps flowing. In plain mic
        // mode the track is disabled instead, while mMicRecording is cleared in both cases.
        if (isMixerMode()) {
            setAudioInputMode(1);
        } else {
            if (isMicMode()) {
                setEnabled(false);
            }
        }
        return true;
    }

    /**
     * 开始本地录制
     */
    public int startAudioRecording(String path) {
        // todo
        return 0;
    }

    public int stopAudioRecording() {
        // todo
        return 0;
    }

    /**
     * Builds the device module. The error and state callbacks only log, and the optional samples
     * callback receives recorded audio. If mOrtcAudioFormat is set, it supplies a validated rate,
     * encoding and stereo flag. The result is stored in mAdm and cached settings are pushed into
     * it before it is returned; each call replaces mAdm.
     */
    public AudioDeviceModule createJavaAudioDevice(JavaAudioDeviceModule.AudioRecordSamplesReadyCallback audioSamplesReadyCallback) {
        Logging.d(TAG, "createJavaAudioDevice() callback:" + audioSamplesReadyCallback);

        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback =
                new JavaAudioDeviceModule.AudioRecordErrorCallback() {
                    @Override
                    public void onWebRtcAudioRecordInitError(String errorMessage) {
                        // An empty message is logged as a warning, not as an error.
                        if (TextUtils.isEmpty(errorMessage)) {
                            Logging.w(TAG, "onWebRtcAudioRecordInitError abort, errorMessage is empty");
                            return;
                        }
                        Logging.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
                    }
                    @Override
                    public void onWebRtcAudioRecordStartError(
                            JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                        Logging.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
                    }
                    @Override
                    public void onWebRtcAudioRecordError(String errorMessage) {
                        Logging.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
                    }
                };

        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback =
                new JavaAudioDeviceModule.AudioTrackErrorCallback() {
                    @Override
                    public void onWebRtcAudioTrackInitError(String errorMessage) {
                        Logging.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
                    }
                    @Override
                    public void onWebRtcAudioTrackStartError(
                            JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                        Logging.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
                    }
                    @Override
                    public void onWebRtcAudioTrackError(String errorMessage) {
                        Logging.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
                    }
                };

        // Set audio record state callbacks.
        JavaAudioDeviceModule.AudioRecordStateCallback audioRecordStateCallback =
                new JavaAudioDeviceModule.AudioRecordStateCallback() {
                    @Override
                    public void onWebRtcAudioRecordStart() {
                        Logging.d(TAG, "Audio recording starts");
                    }
                    @Override
                    public void onWebRtcAudioRecordStop() {
                        Logging.d(TAG, "Audio recording stops");
                    }
                };

        // Set audio track state callbacks.
        JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback =
                new JavaAudioDeviceModule.AudioTrackStateCallback() {
                    @Override
                    public void onWebRtcAudioTrackStart() {
                        Logging.d(TAG, "Audio playout starts");
                    }

                    @Override
                    public void onWebRtcAudioTrackStop() {
                        Logging.d(TAG, "Audio playout stops");
                    }
                };

        JavaAudioDeviceModule.Builder af = JavaAudioDeviceModule.builder(mContext)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .setAudioRecordStateCallback(audioRecordStateCallback)
                .setAudioTrackStateCallback(audioTrackStateCallback);

        // Without a callback, no recorded-samples hook is registered.
        if (audioSamplesReadyCallback != null) {
            Logging.d(TAG, "enable audio record samples callback");
            af.setAudioRecordSamplesReadyCallback(audioSamplesReadyCallback);
        }

        if (mOrtcAudioFormat != null) {
            // 输入采样率检测
            int inputSampleRate = inputSampleRateCheck(mOrtcAudioFormat.mInputSampleRate);
            // A rate of 0 means out of range, and the builder then keeps its own default. A
            // differing device rate is only logged; the requested rate is still used.
            if (inputSampleRate > 0) {
                if (inputSampleRate != getDefaultSampleRate()) {
                    Logging.d(TAG, "getInputSampleRate() input sample rate [" + inputSampleRate + " Hz], is different from default rate [ "
                            + getDefaultSampleRate() + " Hz]");
                }
                af.setInputSampleRate(inputSampleRate);
            }

            int audioFormat = inputAudioFormatCheck(mOrtcAudioFormat.mInputAudioFormat);
            // 0 means unsupported; skipping it keeps the builder's default encoding.
            if (audioFormat > 0) {
                af.setAudioFormat(audioFormat);
            }

            // Applied whenever a format object exists, with false meaning mono input.
            af.setUseStereoInput(mOrtcAudioFormat.mUseStereoInput);
        }

        mAdm = af.createAudioDeviceModule();
        // Must follow the assignment above, because it applies the cached mute, sink and source
        // settings to mAdm.
        initSettingsParams();

        return mAdm;
    }

    /**
     * These getters return cached values and do not query the module.
     */
    public int getPlaybackVolume() {
        return mPlaybackVolume;
    }

    public int getRecordVolume() {
        return mRecordVolume;
    }

    public boolean isMicMuted() {
        return mMicMuted;
    }

    public boolean isSystemRecording() {
        return mSystemRecording;
    }

    public boolean isMicRecording() {
        return mMicRecording;
    }

    public boolean isAudioEnabled() {
        return mEnableAudio;
    }
}
