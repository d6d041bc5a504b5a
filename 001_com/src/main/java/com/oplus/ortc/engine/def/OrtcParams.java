/*
 * Holds the engine's configuration as public mutable fields: the constructor fills every field
 * with defaults except the camera facing and the host name, which has its own field initializer.
 * Chaining setters return the same instance so calls can be strung together, and getters read the
 * fields back. Only the layer setters validate input, rejecting counts outside 1 to 3 and keeping
 * the old value. The Resolution overload of setVideoResolution writes width, height and max
 * bitrate as one preset. Because the fields are public, writing them directly skips every setter
 * check.
 */
package com.oplus.ortc.engine.def;

import androidx.annotation.Nullable;

import com.oplus.ortc.Logging;
import com.oplus.ortc.engine.video.OrtcVideoSource;

/*
 * OrtcParams ORTC 引擎参数
 * */
public class OrtcParams {
    /**
     * Preferred encoder choice, stored in mPreferVideoEncoder and read back through
     * getPreferVideoEncoder; VP8 is the constructor default.
     */
    public enum VideoCodec {
        VP8,
        VP9,
        H264_BASE_LINE,
        H264_HIGH_PROFILE,

    }

    /**
     * Stored in mVideoCodecMode, NORMAL by default; the spatial and temporal layer counts are kept
     * in separate fields and are not reset when the mode changes.
     */
    public enum VideoCodecMode {
        NORMAL,
        SIMULCAST,
        SVC
    }

    /**
     * Presets accepted by setVideoResolution(Resolution), which maps each one to the matching
     * WIDTH, HEIGHT and MAX_BITRATE constants below.
     */
    public enum Resolution {
        VIDEO_4K,
        VIDEO_2K,
        VIDEO_1080P,
        VIDEO_720P,
        VIDEO_480P
    }

    public static final String TAG = "OrtcParams";
    /**
     * Upper bounds checked by setSpatialLayers and setTemporalLayers; with the lower bound of 1
     * they give an accepted range of 1 to 3.
     */
    public static final int SVC_MAX_SPATIAL_LAYERS = 3;
    public static final int SVC_MAX_TEMPORAL_LAYERS = 3;

    /**
     * Triple applied by the VIDEO_4K case of setVideoResolution(Resolution); each block below is a
     * width, height and max bitrate that the matching case writes together.
     */
    public static final int VIDEO_4K_WIDTH = 4680;
    public static final int VIDEO_4K_HEIGHT = 2160;
    public static final int VIDEO_4K_MAX_BITRATE = 3400;

    public static final int VIDEO_2K_WIDTH = 3120;
    public static final int VIDEO_2K_HEIGHT = 1440;
    public static final int VIDEO_2K_MAX_BITRATE = 3400;

    public static final int VIDEO_1080P_WIDTH = 1920;
    public static final int VIDEO_1080P_HEIGHT = 1080;
    public static final int VIDEO_1080P_MAX_BITRATE = 2000;

    public static final int VIDEO_720P_WIDTH = 1280;
    public static final int VIDEO_720P_HEIGHT = 720;
    public static final int VIDEO_720P_MAX_BITRATE = 1000;

    public static final int VIDEO_480P_WIDTH = 640;
    public static final int VIDEO_480P_HEIGHT = 480;
    public static final int VIDEO_480P_MAX_BITRATE = 1000;

    /**
     * Copied into mMinPlayoutDelay and mMaxPlayoutDelay by the constructor, giving a 30 to 50
     * window until a setter changes either bound.
     */
    public static final int ORTC_DEFAULT_MIN_PLAYOUT_DELAY_IN_MS = 30;
    public static final int ORTC_DEFAULT_MAX_PLAYOUT_DELAY_IN_MS = 50;

    /**
     * Returned by getServerHostName until setServerHostName replaces it; it is set by this field
     * initializer, not in the constructor.
     */
    public String mServerHostName = "rtc-signal.example";

    public VideoCodec mPreferVideoEncoder;

    public boolean mEnableHWCodec;

    public boolean mUseSWDecoder;

    public AuthInfo mAuthInfo;

    // 自身用户信息。
    public UserInfo mSelfUserInfo;

    public int mVideoWidth;
    public int mVideoHeight;
    public int mVideoMaxFrameRate;
    /**
     * Read through getVideoMaxBitrateKbps; stays 0 from the constructor until
     * setVideoResolution(Resolution) or setVideoMaxBitrateKbps writes it, while
     * setVideoResolution(int, int) leaves it alone.
     */
    public int mVideoMaxBitrate;
    public int mVideoMinBitrate;
    public int mMediaReconnectTimeout;

    public boolean mEnableCam;
    public boolean mEnableMic;
    public boolean mUseFrontCam;
    /**
     * Not assigned by the constructor, so it stays null until setPreferCameraFacing is called,
     * which is why getPreferCameraFacing is marked Nullable; it is not linked to mUseFrontCam.
     */
    public OrtcVideoSource.CameraFacing mCameraFacing;
    public int mRenderDelayMs;
    public boolean mEnableMultiplexCodec;

    // RTC 流传输是否强制走 TCP
    public boolean mForceTcp;

    // min playout delay setting for ortc
    public int mMinPlayoutDelay;
    // max playout delay setting for ortc
    public int mMaxPlayoutDelay;

    public VideoCodecMode mVideoCodecMode;
    /**
     * Both start at 1; the setters accept only 1 to 3, but a direct write to these public fields
     * is not checked.
     */
    public int mSpatialLayers;
    public int mTemporalLayers;

    // whether audio processing is enabled.
    public boolean mEnableAudioProcessing;
    public boolean mEnableAudioRedForOpus;

    public boolean mEnableInstanceMessage;

    // used for active speaker detection
    public long mMinSpeakerNotifyIntervalInMs;
    // used for active speaker detection
    public long mDisturbSpeakerThresholdInMs;
    public int mActiveSpeakerVolumeThreshold;

    // delay before signaling reconnection
    public long mSignalingReconnectDelayMs;

    // client app version info
    public String mAppVersion;

    // input audio data format
    public int mInputSampleRate;
    public int mInputAudioFormat;

    // stereo audio input
    public boolean mUseStereoInput;

    /**
     * Defaults are 1080P at 30 fps with max and min bitrate 0, mic on, camera off, front camera
     * flag on, NORMAL mode with one spatial and one temporal layer, and audio RED for Opus on.
     */
    public OrtcParams() {
        mPreferVideoEncoder = VideoCodec.VP8;
        mEnableHWCodec = true;
        mUseSWDecoder = false;
        mAuthInfo = null;
        mSelfUserInfo = null;

        mVideoWidth = VIDEO_1080P_WIDTH;
        mVideoHeight = VIDEO_1080P_HEIGHT;
        mVideoMaxFrameRate = 30;
        mVideoMaxBitrate = 0;
        mVideoMinBitrate = 0;
        // 15 * 1000 evaluates to 15000.
        mMediaReconnectTimeout = 15 * 1000;

        mEnableCam = false;
        mEnableMic = true;
        mUseFrontCam = true;
        mRenderDelayMs = 0;

        mEnableMultiplexCodec = false;
        mForceTcp = false;

        mMinPlayoutDelay = ORTC_DEFAULT_MIN_PLAYOUT_DELAY_IN_MS;
        mMaxPlayoutDelay = ORTC_DEFAULT_MAX_PLAYOUT_DELAY_IN_MS;

        mVideoCodecMode = VideoCodecMode.NORMAL;
        mSpatialLayers = 1;
        mTemporalLayers = 1;

        // disable audio processing for ortc in default.
        mEnableAudioProcessing = false;
        mEnableAudioRedForOpus = true;
        mEnableInstanceMessage = false;

        // Speaker detection defaults: notify interval 5000 ms, disturb threshold 1000 ms and a
        // volume threshold of -50.
        mMinSpeakerNotifyIntervalInMs = 5000;
        mDisturbSpeakerThresholdInMs = 1000;
        mActiveSpeakerVolumeThreshold = -50;

        mSignalingReconnectDelayMs = 0;

        mAppVersion = "";

        mInputSampleRate = 0;
        mInputAudioFormat = 0;

        mUseStereoInput = false;
    }


    /**
     * Boxes the primitive flag into a Boolean, so the result is never null.
     */
    public Boolean getForceTcpFlag() {
        return mForceTcp;
    }

    public Integer getVideoMaxFrameRate() {
        return mVideoMaxFrameRate;
    }

    /**
     * Out-of-range input is logged and ignored rather than clamped: setSpatialLayers(4) or
     * setSpatialLayers(0) logs an error and keeps the previous count, while setSpatialLayers(2)
     * stores 2.
     */
    public OrtcParams setSpatialLayers(int spatialLayers) {
        if (spatialLayers <= 0 || spatialLayers > SVC_MAX_SPATIAL_LAYERS) {
            Logging.e(TAG, "setSpatialLayers failed, spatialLayers: " + spatialLayers);
            return this;
        }

        mSpatialLayers = spatialLayers;

        return this;
    }

    /**
     * Same rule as setSpatialLayers, checked against SVC_MAX_TEMPORAL_LAYERS; for example 3 is
     * stored and 4 is rejected.
     */
    public OrtcParams setTemporalLayers(int temporalLayers) {
        if (temporalLayers <= 0 || temporalLayers > SVC_MAX_TEMPORAL_LAYERS) {
            Logging.e(TAG, "setTemporalLayers failed, temporalLayers: " + temporalLayers);
            return this;
        }

        mTemporalLayers = temporalLayers;

        return this;
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException; no
     * range check is made.
     */
    public OrtcParams setVideoMaxFrameRate(Integer videoMaxFrameRate) {
        mVideoMaxFrameRate = videoMaxFrameRate;

        return this;
    }

    /**
     * Stores any width and height as given and, unlike the Resolution overload, leaves
     * mVideoMaxBitrate unchanged.
     */
    public OrtcParams setVideoResolution(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        return this;
    }

    /**
     * A null preset falls back to the 1080P triple (1920 x 1080, max bitrate 2000) and logs a
     * warning instead of failing.
     */
    public OrtcParams setVideoResolution(Resolution resolution) {
        if (resolution == null) {
            Logging.w(TAG, "setVideoResolution use 1080P as default, because resolution is null");
            mVideoWidth = VIDEO_1080P_WIDTH;
            mVideoHeight = VIDEO_1080P_HEIGHT;
            mVideoMaxBitrate = VIDEO_1080P_MAX_BITRATE;
            return this;
        }

        // Each case writes all three fields, so calling with VIDEO_720P after VIDEO_4K replaces
        // 4680 x 2160 and 3400 with 1280 x 720 and 1000.
        switch (resolution) {
            case VIDEO_4K:
                mVideoWidth = VIDEO_4K_WIDTH;
                mVideoHeight = VIDEO_4K_HEIGHT;
                mVideoMaxBitrate = VIDEO_4K_MAX_BITRATE;
                break;
            case VIDEO_2K:
                mVideoWidth = VIDEO_2K_WIDTH;
                mVideoHeight = VIDEO_2K_HEIGHT;
                mVideoMaxBitrate = VIDEO_2K_MAX_BITRATE;
                break;
            case VIDEO_1080P:
                mVideoWidth = VIDEO_1080P_WIDTH;
                mVideoHeight = VIDEO_1080P_HEIGHT;
                mVideoMaxBitrate = VIDEO_1080P_MAX_BITRATE;
                break;
            case VIDEO_720P:
                mVideoWidth = VIDEO_720P_WIDTH;
                mVideoHeight = VIDEO_720P_HEIGHT;
                mVideoMaxBitrate = VIDEO_720P_MAX_BITRATE;
                break;
            case VIDEO_480P:
                mVideoWidth = VIDEO_480P_WIDTH;
                mVideoHeight = VIDEO_480P_HEIGHT;
                mVideoMaxBitrate = VIDEO_480P_MAX_BITRATE;
                break;
            // No current constant reaches this branch; it leaves all three fields unchanged.
            default:
                break;
        }

        return this;
    }

    public int getActiveSpeakerVolumeThreshold() {
        return mActiveSpeakerVolumeThreshold;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public boolean getAudioProcessingEnabled() {
        return mEnableAudioProcessing;
    }

    public boolean getAudioRedForOpusEnabled() {
        return mEnableAudioRedForOpus;
    }

    public AuthInfo getAuthInfo() {
        return mAuthInfo;
    }

    public VideoCodecMode getCodecMode() {
        return mVideoCodecMode;
    }

    public long getDisturbSpeakerThresholdInMs() {
        return mDisturbSpeakerThresholdInMs;
    }

    public boolean getEnableCamFlag() {
        return mEnableCam;
    }

    public boolean getEnableHWCodecFlag() {
        return mEnableHWCodec;
    }

    public boolean getEnableMicFlag() {
        return mEnableMic;
    }

    public int getInputAudioFormat() {
        return mInputAudioFormat;
    }

    public int getInputSampleRate() {
        return mInputSampleRate;
    }

    public boolean getInstanceMessageEnabled() {
        return mEnableInstanceMessage;
    }

    public int getMaxPlayoutDelay() {
        return mMaxPlayoutDelay;
    }

    public int getMediaReconnectTimeout() {
        return mMediaReconnectTimeout;
    }

    public int getMinPlayoutDelay() {
        return mMinPlayoutDelay;
    }

    public long getMinSpeakerNotifyIntervalInMs() {
        return mMinSpeakerNotifyIntervalInMs;
    }

    public boolean getMultiplexCodecEnabled() {
        return mEnableMultiplexCodec;
    }

    @Nullable
    public OrtcVideoSource.CameraFacing getPreferCameraFacing() {
        return mCameraFacing;
    }

    public VideoCodec getPreferVideoEncoder() {
        return mPreferVideoEncoder;
    }

    public int getRenderDelay() {
        return mRenderDelayMs;
    }

    public UserInfo getSelfUserInfo() {
        return mSelfUserInfo;
    }

    public String getServerHostName() {
        return mServerHostName;
    }

    public long getSignalingReconnectDelayMs() {
        return mSignalingReconnectDelayMs;
    }

    public int getSpatialLayers() {
        return mSpatialLayers;
    }

    public int getTemporalLayers() {
        return mTemporalLayers;
    }

    public boolean getUseFrontCamFlag() {
        return mUseFrontCam;
    }

    public boolean getUseSWDecoderFlag() {
        return mUseSWDecoder;
    }

    public boolean getUseStereoInput() {
        return mUseStereoInput;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoMaxBitrateKbps() {
        return mVideoMaxBitrate;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public OrtcParams setActiveSpeakerVolumeThreshold(int activeSpeakerVolumeThreshold) {
        mActiveSpeakerVolumeThreshold = activeSpeakerVolumeThreshold;

        return this;
    }

    public OrtcParams setAppVersion(String appVersion) {
        mAppVersion = appVersion;

        return this;
    }

    public OrtcParams setAudioProcessingEnabled(boolean value) {
        mEnableAudioProcessing = value;

        return this;
    }

    public OrtcParams setAudioRedForOpusEnabled(boolean value) {
        mEnableAudioRedForOpus = value;

        return this;
    }

    public OrtcParams setAuthInfo(AuthInfo value) {
        mAuthInfo = value;

        return this;
    }

    public OrtcParams setCodecMode(VideoCodecMode mode) {
        mVideoCodecMode = mode;
        return this;
    }

    public OrtcParams setDisturbSpeakerThresholdInMs(long disturbThresholdInMs) {
        mDisturbSpeakerThresholdInMs = disturbThresholdInMs;

        return this;
    }

    public OrtcParams setEnableCamFlag(boolean enableCam) {
        mEnableCam = enableCam;
        return this;
    }

    public OrtcParams setEnableHWCodecFlag(boolean enableHwCodec) {
        mEnableHWCodec = enableHwCodec;
        return this;
    }

    public OrtcParams setEnableMicFlag(boolean value) {
        mEnableMic = value;

        return this;
    }

    public OrtcParams setInputAudioFormat(int value) {
        mInputAudioFormat = value;

        return this;
    }

    public OrtcParams setInputSampleRate(int value) {
        mInputSampleRate = value;

        return this;
    }

    public OrtcParams setInstanceMessageEnabled(boolean enabled) {
        mEnableInstanceMessage = enabled;

        return this;
    }

    /**
     * Stored as given; neither playout delay setter compares its value with the other bound.
     */
    public OrtcParams setMaxPlayoutDelay(int maxPlayoutDelay) {
        mMaxPlayoutDelay = maxPlayoutDelay;
        return this;
    }

    public OrtcParams setMediaReconnectTimeout(int mediaReconnectTimeout) {
        mMediaReconnectTimeout = mediaReconnectTimeout;
        return this;
    }

    public OrtcParams setMinPlayoutDelay(int minPlayoutDelay) {
        mMinPlayoutDelay = minPlayoutDelay;
        return this;
    }

    public OrtcParams setMinSpeakerNotifyIntervalInMs(long minNotifyIntervalInMs) {
        mMinSpeakerNotifyIntervalInMs = minNotifyIntervalInMs;

        return this;
    }

    public OrtcParams setMultiplexCodecEnabled(boolean enableMultiplexCodec) {
        mEnableMultiplexCodec = enableMultiplexCodec;
        return this;
    }

    public OrtcParams setPreferCameraFacing(OrtcVideoSource.CameraFacing value) {
        mCameraFacing = value;
        return this;
    }

    public OrtcParams setPreferVideoEncoder(VideoCodec value) {
        mPreferVideoEncoder = value;
        return this;
    }

    public OrtcParams setRenderDelay(int value) {
        mRenderDelayMs = value;
        return this;
    }

    public OrtcParams setSelfUserInfo(UserInfo userInfo) {
        mSelfUserInfo = userInfo;

        return this;
    }

    public OrtcParams setServerHostName(String value) {
        mServerHostName = value;
        return this;
    }

    public OrtcParams setSignalingReconnectDelayMs(long delay) {
        mSignalingReconnectDelayMs = delay;

        return this;
    }

    /**
     * Only sets the boolean flag; mCameraFacing, set through setPreferCameraFacing, is not
     * touched.
     */
    @Deprecated
    public OrtcParams setUseFrontCamFlag(boolean useFrontCam) {
        mUseFrontCam = useFrontCam;
        return this;
    }

    public OrtcParams setUseSWDecoderFlag(boolean useSWDecoder) {
        mUseSWDecoder = useSWDecoder;
        return this;
    }

    public OrtcParams setUseStereoInput(boolean enable) {
        mUseStereoInput = enable;

        return this;
    }

    /**
     * Overrides the bitrate chosen by a preset; a later setVideoResolution(Resolution) call
     * overwrites it again, so call this after the preset.
     */
    public OrtcParams setVideoMaxBitrateKbps(int videoMaxBitrate) {
        mVideoMaxBitrate = videoMaxBitrate;
        return this;
    }
}
