/*
 * Abstract API for one video call session, covering room entry and exit, text messages, camera
 * preview, local and remote rendering, audio controls, per-user stream control and statistics
 * reporting. The static create factory is the only way to get an instance shown here. It binds the
 * context, parameters and listener to a VideoCallEngineImpl, and events then reach that listener.
 */
package com.oplus.ortc.videocall;

import android.content.Context;

import com.oplus.ortc.EglBase;
import com.oplus.ortc.VideoSink;
import com.oplus.ortc.audio.OrtcAudioSource;
import com.oplus.ortc.engine.def.AuthInfo;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.ext.magicfilter.MagicFilterType;
import com.oplus.ortc.videocall.impl.VideoCallEngineImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public abstract class VideoCallEngine {
    /**
     * Passes all three arguments unchanged to the VideoCallEngineImpl constructor and returns that
     * object typed as the abstract engine.
     */
    public static VideoCallEngine create(Context context, VideoCallParameters params, VideoCallListener listener) {
        return new VideoCallEngineImpl(context, params, listener);
    }

    public VideoCallEngine() {}

    public abstract void destroy();

    public abstract boolean enterRoom(AuthInfo authInfo, String userId);

    public abstract void leaveRoom();

    public abstract void sendMessage(String userId, String message);

    public abstract RoomConnectState getConnectionState();

    public abstract int getUserCount();

    public abstract int startPreview();

    public abstract int stopPreview();

    public abstract int initVideoRender(VideoSink videoSink);

    /**
     * Same as the single-argument overload, plus an int array that goes straight to the
     * implementation.
     */
    public abstract int initVideoRender(VideoSink videoSink, int[] renderRect);

    public abstract boolean switchCamera();

    public abstract boolean setMicEnable(boolean enable);

    public abstract boolean adjustLocalRecordVolume(int volume);

    public abstract void muteLocalAudioPlay(String userId, boolean mute);

    public abstract void setAudioStreamType(int streamType);

    /**
     * The renderer is marked nullable, so callers may pass null here.
     */
    public abstract boolean setLocalVideoRenderer(@Nullable VideoSink videoRenderer);

    /**
     * The renderer is chosen per remote user by userId, and null is accepted for it as well.
     */
    public abstract boolean setRemoteVideoRenderer(String userId, @Nullable VideoSink videoRenderer);

    /**
     * The uid is marked non-null, and the volume is a double, unlike the int taken by
     * adjustLocalRecordVolume.
     */
    public abstract void setAudioStreamVolume(@NotNull String uid, double volume);

    public abstract void pauseStream(@NotNull String uid);

    public abstract void resumeStream(@NotNull String uid);

    public abstract int getSdkVersionCode();

    public abstract void sendAppStatReport(String eventName, JSONObject jsonObject);

    public abstract void setLocalPreviewMirror(boolean enable);

    /**
     * A null filter type is allowed by the annotation.
     */
    public abstract void setMagicFilterType(@Nullable MagicFilterType filterType);

    public abstract void setExternalAudioSource(OrtcAudioSource audioSource);

    public abstract EglBase.Context getSharedEglContext();
}
