/*
 * Abstract API of a real-time room engine, with a few static helpers. create is the only factory
 * shown and always builds an OrtcEngineImpl. setLogListener configures the static log proxy that
 * create hands to each engine. The abstract methods cover room lifecycle and signalling, data
 * streams, local and remote video sources and renderers, audio and system-audio sharing, stream
 * publishing, whiteboard and room key-value storage. The enums supply codec and profile choices.
 */
package com.oplus.ortc.engine;

import app.engine.impl.OrtcEngineImpl;
import app.live.signal.BaseSignalClient;
import app.zalnelor.sdk.core.signal.transcoding.LiveTranscodingConfig;

import android.content.Context;
import android.content.Intent;

import com.oplus.ortc.EglBase;
import com.oplus.ortc.Logging;
import com.oplus.ortc.VideoCapturer;
import com.oplus.ortc.VideoProcessor;
import com.oplus.ortc.VideoSink;
import com.oplus.ortc.audio.OrtcAudioSource;
import com.oplus.ortc.engine.def.AuthInfo;
import com.oplus.ortc.engine.def.OrtcParams;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.engine.log.LogLevel;
import com.oplus.ortc.engine.log.LogListenerProxy;
import com.oplus.ortc.engine.log.OrtcLogListener;
import com.oplus.ortc.engine.video.OrtcVideoSource;
import com.oplus.ortc.engine.view.whiteboard.WhiteBoardContainer;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public abstract class OrtcEngine {
    /**
     * One proxy shared across the process: create passes this same object to every engine, so a
     * listener set through setLogListener is set on the proxy each engine holds. The field is
     * public and not final, so assigning a new proxy only affects engines created afterwards.
     */
    public static LogListenerProxy sLogListener = new LogListenerProxy();

    /**
     * Always returns a new OrtcEngineImpl built from the context, params and listener, plus the
     * shared sLogListener and verbose log severity.
     */
    public static OrtcEngine create(Context ctx, OrtcParams params, OrtcListener listener) {
        return new OrtcEngineImpl(ctx, params, listener, sLogListener, Logging.Severity.LS_VERBOSE);
    }

    /**
     * Touches only static state, so it can be called whether or not any engine has been created
     * yet.
     */
    public static void setLogListener(OrtcLogListener listener, LogLevel level, boolean forceWakeUp) {
        sLogListener.setLogListener(listener, level, forceWakeUp);
    }

    public abstract void destroy();

    public abstract boolean joinRoom(AuthInfo info, String roomId);

    // room

    public abstract boolean switchRoom(AuthInfo info, String roomId);

    public abstract boolean updateToken(AuthInfo info);

    /**
     * profile is {@link RoomProfile}
     */
    public abstract boolean setRoomProfile(RoomProfile profile);

    public abstract boolean setRole(int role);

    public abstract RoomConnectState getConnectionState();

    /**
     * The Intent is named for media projection, the same kind setMediaProjectionIntent takes;
     * stopShareSystemAudio and isSystemAudioRecordSupported pair with it.
     */
    public abstract boolean startShareSystemAudio(Intent mediaProjectionManager);

    public abstract boolean stopShareSystemAudio();

    public abstract boolean isSystemAudioRecordSupported();

    public abstract void setMediaProjectionIntent(Intent mediaProjectionManager);

    public abstract boolean leaveRoom();

    public abstract boolean changeName(String name, String reason);

    /**
     * @param invitee 对方user id
     * @param content 自定义消息
     */
    public abstract boolean sendMessage(String invitee, String content);

    public abstract boolean sendAppStatReport(String key, JSONObject content);

    /**
     * @param userId 远方userId
     */
    public abstract BaseSignalClient createRoomClient(String userId);

    /**
     * The two flags are independent, so reliability and ordering can be requested in any of four
     * combinations.
     */
    public abstract String createDataStream(boolean reliable, boolean ordered);

    public abstract boolean pushExternalAudioFrame(byte[] audioFrame);

    public abstract boolean setLiveTranscoding(LiveTranscodingConfig config);

    public abstract boolean sendCustomBroadcast(String ua, String content);

    public abstract int initVideoRender(VideoSink renderer);

    /**
     * Overload of initVideoRender that also takes an array of int video encodings; the
     * one-argument form has no such argument.
     */
    public abstract int initVideoRender(VideoSink renderer, int[] videoEncodings);

    /**
     * The renderer is annotated non-null here, while removeLocalVideoRenderer leaves its argument
     * unannotated and takes no source type.
     */
    public abstract int addLocalVideoRenderer(OrtcVideoSource.Type videoSourceType, @NotNull VideoSink renderer);

    public abstract int removeLocalVideoRenderer(VideoSink renderer);

    public abstract int addRemoteVideoRenderer(@NotNull String userId, @NotNull VideoSink renderer);

    public abstract int removeRemoteVideoRenderer(VideoSink renderer);

    public abstract int openVideoSource(OrtcVideoSource.Type videoSourceType);

    public abstract int sendLocalVideoStream(OrtcVideoSource.Type videoSourceType, boolean active);

    public abstract int closeVideoSource(OrtcVideoSource.Type videoSourceType);

    /**
     * Unlike addLocalVideoRenderer, the sink is annotated nullable, so null is an accepted
     * argument here; setRemoteVideoRenderer follows the same rule for remote users.
     */
    public abstract int setLocalVideoRenderer(OrtcVideoSource.Type videoSourceType, @Nullable VideoSink sink);

    public abstract int setRemoteVideoRenderer(@NotNull String userId, @Nullable VideoSink sink);

    public abstract int setLocalRenderMode(int renderMode, int mirrorMode);

    public abstract void setMirror(OrtcVideoSource.Type videoSourceType, boolean isMirror);

    /**
     * Identifies the remote user by an int uid, whereas the other remote-video methods take a
     * String userId.
     */
    public abstract int setRemoteRenderMode(int uid, int renderMode, int mirrorMode);

    public abstract int pauseRemoteVideoStream(@NotNull String userId);

    public abstract int resumeRemoteVideoStream(@NotNull String userId);

    // data stream
    public abstract boolean pauseStream(@NotNull String streamId);

    public abstract boolean resumeStream(@NotNull String streamId);

    public abstract boolean sendStreamMessage(String streamId, byte[] msg);

    // other streams
    public abstract void receiveRemoteStream(@NotNull String userId, boolean onOff);

    /**
     * This three-argument form toggles the main and sub streams separately; the two-argument form
     * above uses a single flag.
     */
    public abstract void receiveRemoteStream(@NotNull String userId, boolean onOffMainStream, boolean onOffSubStream);

    public abstract int getUserCount();

    public abstract List<UserInfo> getUserList();

    public abstract void enableLocalAudio(boolean enable);

    public abstract void muteLocalAudioStream(boolean mute);

    public abstract void muteLocalAudioPlay(boolean mute);

    public abstract void setAudioStreamType(int streamType);

    public abstract void adjustRecordVolume(int volume);

    /**
     * Sets a per-user playback volume as a double, unlike adjustRecordVolume, which takes an int.
     */
    public abstract void setAudioStreamVolume(@NotNull String userId, double volume);

    public abstract boolean isMicEnabled();

    public abstract boolean isCamEnabled();

    public abstract int getOpenedMicCount();

    public abstract int getOpenedCameraCount();

    public abstract int switchCamera();

    public abstract OrtcVideoSource.CameraFacing getUsedCamFacing();

    public abstract int setCameraZoomFactor(float factor);

    public abstract int setCameraFocusPositionInPreview(float positionX, float positionY);

    public abstract boolean setMicEnable(boolean enable);

    public abstract EglBase.Context getSharedEglContext();

    public abstract int setExternalVideoCapturer(VideoCapturer capturer);

    public abstract boolean addPublishStreamUrl(String url, boolean isTranscodingEnabled);

    public abstract boolean removePublishStreamUrl(String url);

    public abstract boolean setWhiteBoardContainer(WhiteBoardContainer container, boolean forever);

    public abstract void setExternalAudioSource(OrtcAudioSource audioSource);

    public abstract void setVideoProcessor(OrtcVideoSource.Type videoSourceType, @Nullable VideoProcessor videoProcessor);

    // storage
    public abstract boolean setRoomStorage(String key, String content);

    public abstract boolean deleteRoomStorage(String key);

    public abstract String getRoomStorage(String key);

    public abstract HashMap<String, String> getAllRoomStorage();

    /**
     * H264_BASELINE and H264_HIGH correspond to the Baseline and High profiles of H.264.
     */
    public enum VideoCodec {
        NONE,
        VP8,
        VP9,
        H264_BASELINE,
        H264_HIGH
    }

    public enum RoomProfile {
        VIDEO_CALL,
        VIDEO_CONFERENCE,
        LIVE_BROADCAST,
        CLOUD_GAMING,
        SHARE_SCREEN;
    }
}
