/*
 * Wraps an underlying real-time engine as a video call engine. Most public methods queue their
 * work onto a dedicated handler thread. Engine callbacks come in through an inner listener, which
 * also re-posts them to that thread before passing them to the application listener. Every posted
 * task runs while holding the handler's monitor, which is the same monitor that destroy and the
 * synchronous getters take, so the engine and listener references are read and cleared under one
 * lock. The class also keeps a map of open streams, the last room connect state, a connect count
 * and a camera-opened flag; these decide when local camera video is sent and which audio streams a
 * mute request pauses or resumes.
 */
package com.oplus.ortc.videocall.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.oplus.ortc.EglBase;
import com.oplus.ortc.EglBase14;
import com.oplus.ortc.Logging;
import com.oplus.ortc.VideoSink;
import com.oplus.ortc.audio.OrtcAudioSource;
import com.oplus.ortc.engine.OrtcEngine;
import com.oplus.ortc.engine.OrtcListener;
import com.oplus.ortc.engine.def.AuthInfo;
import com.oplus.ortc.engine.def.ChatMessage;
import com.oplus.ortc.engine.def.ErrorInfo;
import com.oplus.ortc.engine.def.MediaConnectState;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.RoomStateChangeReason;
import com.oplus.ortc.engine.def.RoomStorageMessage;
import com.oplus.ortc.engine.def.StreamInfo;
import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.engine.report.data.MediaStatusReport;
import com.oplus.ortc.engine.report.data.PusherInfo;
import com.oplus.ortc.engine.signaling.util.JsonUtils;
import com.oplus.ortc.engine.utils.OrtcUtils;
import com.oplus.ortc.engine.video.OrtcVideoSource;
import com.oplus.ortc.ext.magicfilter.ImageFilterProcessor;
import com.oplus.ortc.ext.magicfilter.MagicFilterType;
import com.oplus.ortc.videocall.VideoCallEngine;
import com.oplus.ortc.videocall.VideoCallListener;
import com.oplus.ortc.videocall.VideoCallParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Lifecycle: construct, then drive the room and preview through the posted methods, and finally
 * call destroy, which quits the handler's looper so that later posts no longer run.
 */
public class VideoCallEngineImpl extends VideoCallEngine {
    /**
     * These three JSON keys are used both to build the speaking broadcast in onStatsReport and to
     * recognise it in onRoomCustomBroadcastReceived, so both sides must keep the same strings.
     */
    private static final String IS_SDK_BUILTIN = "isSdkBuiltIn";
    private static final String IS_SPEAKING = "isSpeaking";
    private static final String TAG = "VideoCallImpl";
    private static final String USER_ID = "userId";
    /**
     * A pusher's volume must be strictly greater than this value before a speaking broadcast is
     * sent: a volume of 11 is sent, while a volume of 10 is not.
     */
    private static final int ACTIVE_SPEAKER_VOL = 10;
    private final Context mContext;
    private OrtcEngine mEngine;
    private final Handler mHandler;
    private VideoCallListener mListener;
    private final VideoCallParameters mParameters;
    private ImageFilterProcessor mVideoProcessor;
    private boolean mAutoPauseAudio;
    /**
     * Keyed by stream id. Entries are added in onOpenedStreamInfo and removed in
     * onClosedStreamInfo, both on the handler thread. muteOneAudioPlay scans this map to find a
     * peer's audio streams.
     */
    private Map<String, StreamInfo> mAllStreamInfos = new HashMap<>();
    /**
     * The last state seen on the handler thread. It starts at NEW. startPreview uses it to decide
     * whether to send video immediately, and the state callback uses it to spot a CONNECTING to
     * DISCONNECTED drop.
     */
    private RoomConnectState mRoomConnectState = RoomConnectState.NEW;
    /**
     * Set only when a mute-all request through muteLocalAudioPlay succeeds. onUserJoined reads it
     * for newcomers.
     */
    private boolean mIsAllPeersMuted = false;
    /**
     * Incremented on every transition to CONNECTED, so a reconnect makes it 2 or more.
     */
    private int mRoomConnectedTimes = 0;
    /**
     * Set by the startPreview task and cleared by the stopPreview task. Each CONNECTED transition
     * reads it to decide whether camera video should be sent again.
     */
    private boolean mCameraOpened = false;

    /**
     * Field initialisers run before this body, so mOrtcListener already exists when it is handed
     * to the engine below.
     */
    public VideoCallEngineImpl(Context ctx, VideoCallParameters parameters, VideoCallListener l) {
        mContext = ctx;
        mParameters = parameters;

        mAutoPauseAudio = mParameters.getAutoPauseRemoteAudioEnabled();

        mEngine = OrtcEngine.create(ctx, parameters, mOrtcListener);
        mListener = l;

        // The looper of this thread backs every posted task; destroy quits it.
        HandlerThread handleThread = new HandlerThread("VideoCall");
        handleThread.start();
        mHandler = new Handler(handleThread.getLooper());

        // Camera mirroring starts enabled; setLocalPreviewMirror can change it later through the
        // handler thread.
        mEngine.setMirror(OrtcVideoSource.Type.CAMERA, true);

        Logging.i(TAG, "VideoCallEngine created, version name: 1.7.4.3-SNAPSHOT");
    }

    /**
     * Walks the engine's user list. A remote user who produces no audio has no stream to pause, so
     * only their flag is written. Every other user goes through muteOneAudioPlay, whose result is
     * ignored. The method returns false only when the engine or the user list is missing.
     */
    private boolean muteAllAudioPlay(boolean mute) {
        if (mEngine == null) {
            Logging.e(TAG, "muteAllAudioPlay failed, because mEngine is null");
            return false;
        }
        List<UserInfo> allUsers = mEngine.getUserList();
        if (allUsers == null) {
            Logging.e(TAG, "muteAllAudioPlay failed, because cannot getUserInfoList");
            return false;
        }

        for (UserInfo oneUser : allUsers) {
            if (oneUser.mProducingAudioCount == 0 && !oneUser.mIsMySelf) {
                oneUser.mAudioPlayMuted = !mute;
            } else {
                muteOneAudioPlay(oneUser.mUserId, mute);
            }
        }

        return true;
    }

    /**
     * Scans all known streams for audio streams produced by the given remote peer, and pauses or
     * resumes each one through the engine. The producer's flag is written only after the engine
     * call succeeds. The method returns false at the first failed call, leaving any later matching
     * streams unchanged. It returns true when nothing matched, such as for an unknown peer or the
     * local user, whose streams are skipped.
     */
    private boolean muteOneAudioPlay(String peerId, boolean mute) {
        for (StreamInfo info : mAllStreamInfos.values()) {
            if (info.mProducerUser.mUserId.equals(peerId) && !info.mProducerUser.mIsMySelf) {
                if (StreamInfo.StreamType.AUDIO == info.mType) {
                    if (mEngine == null) {
                        Logging.e(TAG, "muteOneAudioPlay failed, because mEngine is null");
                        return false;
                    }
                    if (mute) {
                        if (mEngine.pauseStream(info.mStreamId)) {
                            info.mProducerUser.mAudioPlayMuted = !mute;
                        } else {
                            Logging.w(TAG, "muteOneAudioPlay failed, peerId: " + peerId + " mute: " + mute);
                            return false;
                        }
                    } else {
                        if (mEngine.resumeStream(info.mStreamId)) {
                            info.mProducerUser.mAudioPlayMuted = !mute;
                        } else {
                            Logging.w(TAG, "muteOneAudioPlay failed, peerId: " + peerId + " mute: " + mute);
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * True only on the first connection, when the parameters enable the camera and preview has
     * been started. For example, after a reconnect the count is 2, so the result is false.
     */
    private boolean needAutoOpenCameraWhenConnected() {
        return 1 == mRoomConnectedTimes && mParameters.getEnableCamFlag() && mCameraOpened;
    }

    /**
     * The task is posted while holding the handler's monitor and runs under that same monitor.
     * Tasks therefore run one at a time in posting order, and never overlap destroy or the
     * synchronous getters.
     */
    private void runInHandleThread(final Runnable r) {
        synchronized (mHandler) {
            mHandler.post(() -> {
                synchronized (mHandler) {
                    r.run();
                }
            });
        }
    }

    @Override
    public boolean adjustLocalRecordVolume(final int v) {
        runInHandleThread(() -> {
            mEngine.adjustRecordVolume(v);
        });

        return true;
    }

    @Override
    public void destroy() {
        synchronized (mHandler) {
            if (null != mEngine) {
                mEngine.destroy();
                mEngine = null;
            }

            if (mVideoProcessor != null) {
                mVideoProcessor.dispose();
                mVideoProcessor = null;
            }

            mListener = null;

            mHandler.getLooper().quit();
        }
    }

    @Override
    public boolean enterRoom(AuthInfo auth, final String room) {
        runInHandleThread(() -> mEngine.joinRoom(auth, room));
        return true;
    }

    @Override
    public RoomConnectState getConnectionState() {
        synchronized (mHandler) {
            if (mEngine == null) {
                return null;
            }

            return mEngine.getConnectionState();
        }
    }

    @Override
    public EglBase.Context getSharedEglContext() {
        synchronized (mHandler) {
            if (mEngine == null) {
                return null;
            }

            return mEngine.getSharedEglContext();
        }
    }

    @Override
    public int getUserCount() {
        synchronized (mHandler) {
            if (null == mEngine) {
                return -1;
            }
            return mEngine.getUserCount();
        }
    }

    @Override
    public int initVideoRender(final VideoSink r) {
        synchronized (mHandler) {
            if (mEngine != null) {
                return mEngine.initVideoRender(r);
            }
        }
        return -1;
    }

    @Override
    public void leaveRoom() {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.leaveRoom();
            }
        });
    }

    /**
     * Each callback that forwards anything re-posts itself onto the handler thread, so the
     * application listener is only called from that thread. Callbacks with an int result return 0
     * here, and several callbacks have empty bodies.
     */
    private OrtcListener mOrtcListener = new OrtcListener() {
        @Override
        public int onActiveSpeaker(int peerId) {
            return 0;
        }

        @Override
        public void onActiveSpeakerChanged(final String uid) {
            // The first check skips posting when there is no listener. The check is repeated
            // inside the task because destroy may clear the listener between the post and the run.
            if (mListener == null) {
                Logging.w(TAG, "onActiveSpeakerChanged abort, mListener is null");
                return;
            }

            runInHandleThread(() -> {
                if (mListener != null) {
                    mListener.onActiveSpeakerChanged(uid);
                }

            });


        }

        @Override
        public int onAudioEffectFinished() {
            return 0;
        }

        @Override
        public int onAudioMixingStateChanged() {
            return 0;
        }

        @Override
        public int onAudioPublishStateChanged() {
            return 0;
        }

        @Override
        public int onAudioSubscribeStateChanged() {
            return 0;
        }

        @Override
        public void onAudioDataRecorded(byte[] data) {
        }

        @Override
        public int onAudioDataRecorded(byte[] data, int size) {
            return 0;
        }

        @Override
        public int onAudioVolumeIndication() {
            return 0;
        }

        @Override
        public void onCameraSwitchDone(boolean result) {
        }

        @Override
        public void onCapturerStopped(final OrtcVideoSource.Type type) {
            // Only camera capturers are expected here; the assertion enforces that before
            // onCameraStopped is forwarded.
            OrtcUtils.assertIsTrue(type.equals(OrtcVideoSource.Type.CAMERA));
            runInHandleThread(() -> {
                if (mListener != null) {
                    mListener.onCameraStopped();
                }
            });
        }

        @Override
        public void onClosedStreamInfo(@NotNull String streamId) {
            runInHandleThread(() -> {
                mAllStreamInfos.remove(streamId);
                if (mEngine != null) {
                    mEngine.receiveRemoteStream(streamId, false);
                }
            });
        }

        @Override
        public void onError(final ErrorInfo errorInfo) {
            runInHandleThread(() -> {
                if (mListener != null) {
                    mListener.onError(errorInfo);
                }
            });
        }

        @Override
        public int onFirstLocalAudioFramePublished(int elapsed) {
            return 0;
        }

        @Override
        public void onLeaveRoom(String room, RtcStats statistics) {
        }

        @Override
        public int onLocalAudioStateChanged() {
            return 0;
        }

        @Override
        public int onLocalAudioStats() {
            return 0;
        }

        @Override
        public void onMediaConnectStateChanged(MediaConnectState state) {
        }

        @Override
        public void onNetworkQuality(String room, String peerId, int txQuality, int rxQuality) {
        }

        @Override
        public void onNetworkTypeChanged(String networkType) {
        }

        @Override
        public void onOpenedStreamInfo(@NotNull final StreamInfo streamInfo) {
            runInHandleThread(() -> {
                mAllStreamInfos.put(streamInfo.mStreamId, streamInfo);
                if (mEngine == null) {
                    return;
                }
                if (StreamInfo.StreamType.AUDIO == streamInfo.mType) {
                    mEngine.receiveRemoteStream(streamInfo.mStreamId, true, streamInfo.mProducerUser.mAudioPlayMuted);
                } else {
                    mEngine.receiveRemoteStream(streamInfo.mStreamId, true);
                }

            });
        }

        @Override
        public void onPoorNetwork() {
            runInHandleThread(() -> {
                if (mListener != null) {
                    mListener.onPoorNetwork();
                }
            });
        }

        @Override
        public void onRemoteStreamClosed(
                @NotNull String peerId,
                @NotNull String streamId,
                StreamInfo.StreamType type) {
            runInHandleThread(() -> {
                if (mListener != null) {
                    mListener.onRemoteStreamClosed(peerId, streamId, type);
                }
            });
        }

        @Override
        public void onRemoteStreamOpened(
                @NotNull UserInfo userInfo,
                @NotNull String streamId,
                StreamInfo.StreamType type,
                String attribute) {
            runInHandleThread(() -> {
                if (mListener != null) {
                    mListener.onRemoteStreamOpened(userInfo, streamId, type);
                }
            });
        }

        @Override
        public int onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            return 0;
        }

        @Override
        public int onRemoteAudioStats() {
            return 0;
        }

        @Override
        public void onRoomTextMsgReceived(@NotNull final ChatMessage chatMessage) {
            runInHandleThread(() -> {
                if (mListener != null) {
                    mListener.onRoomTextMsgReceived(chatMessage);
                }
            });
        }

        @Override
        public void onRoomCustomMsgReceived(UserInfo userInfo, String key, String value) {
        }

        @Override
        public void onRoomCustomBroadcastReceived(final String message) {
            runInHandleThread(() -> {
                if (mListener != null && message.contains(IS_SDK_BUILTIN) && message.contains(IS_SPEAKING)) {
                    String userId = JsonUtils.toJsonObject(message).optString(USER_ID);
                    mListener.onSpeakerStatusReceived(userId);
                }
            });
        }

        @Override
        public void onRoomStorageDataReceived(RoomStorageMessage msg) {
        }

        @Override
        public void onRoomConnectStateChanged(final RoomConnectState newState, final RoomStateChangeReason reason) {
            runInHandleThread(() -> {
                RoomConnectState lastRoomConnectState = mRoomConnectState;
                mRoomConnectState = newState;

                if (RoomConnectState.CONNECTED.equals(newState)) {
                    mRoomConnectedTimes++;
                    if (mCameraOpened && mEngine != null) {
                        mEngine.sendLocalVideoStream(OrtcVideoSource.Type.CAMERA, true);
                    }
                }

                if (mListener != null) {
                    if (RoomConnectState.DISCONNECTED.equals(newState)
                            && RoomConnectState.CONNECTING == lastRoomConnectState) {
                        ErrorInfo errorInfo = new ErrorInfo("69001", "joinRoom timeout");
                        mListener.onError(errorInfo);
                    }

                    mListener.onRoomConnectStateChanged(newState, reason);
                }
            });
        }

        @Override
        public void onRtcStats(String room, RtcStats status) {
        }

        @Override
        public void onStatsReport(@NotNull final MediaStatusReport report) {
            runInHandleThread(() -> {
                if (mEngine == null) {
                    Logging.e(TAG, "mEngine is null when onStatsReport is called");
                    return;
                }
                List<UserInfo> userList = mEngine.getUserList();
                if (userList == null) {
                    Logging.w(TAG, "getUserList returns null");
                    return;
                }
                String remoteUsers = "";
                String localUser = "";
                for (UserInfo userInfo : userList) {
                    if (!userInfo.mIsMySelf) {
                        remoteUsers += (userInfo.mUserId + ",");
                    } else {
                        localUser = userInfo.mUserId;
                    }
                }
                Logging.d(TAG, "remoteUsers:" + remoteUsers);

                for (PusherInfo pusherInfo : report.pusherInfo) {
                    if (-1 != pusherInfo.audioSsrc) {
                        if (pusherInfo.volum > ACTIVE_SPEAKER_VOL) {
                            // isSpeaking 数值大于10才传给app
                            JSONObject broadInfo = new JSONObject();
                            JsonUtils.jsonPut(broadInfo, USER_ID, localUser);
                            JsonUtils.jsonPut(broadInfo, IS_SDK_BUILTIN, Boolean.TRUE);
                            JsonUtils.jsonPut(broadInfo, IS_SPEAKING, pusherInfo.volum);
                            Logging.d(TAG, "active speaker:" + broadInfo.toString());
                            if (!TextUtils.isEmpty(remoteUsers)) {
                                mEngine.sendCustomBroadcast(remoteUsers, broadInfo.toString());
                            }
                        }
                    }
                }

                if (mListener != null) {
                    mListener.onStatsReport(report);
                }
            });
        }

        @Override
        public void onStreamMessage(
                String room, String peerId, String streamId, byte[] data) {
        }

        @Override
        public void onUserInfoChanged(@NotNull final UserInfo userInfo) {
        }

        @Override
        public void onUserJoined(@NotNull final UserInfo userInfo) {
            runInHandleThread(() -> {
                if (mIsAllPeersMuted) { // 新人进来，如果之前有静音状态的话，新人先不静音
                    userInfo.mAudioPlayMuted = false;
                }

                if (mListener != null) {
                    mListener.onUserJoined(userInfo);
                }
            });
        }

        @Override
        public void onUserLeaved(@NotNull final UserInfo userInfo) {
            runInHandleThread(() -> {
                if (mListener != null) {
                    mListener.onUserLeaved(userInfo);
                }
            });
        }

        @Override
        public void onWhiteBoardOpen(boolean open) {
        }
    };

    @Override
    public void muteLocalAudioPlay(final String peerId, final boolean mute) {
        runInHandleThread(() -> {
            if (mEngine == null) {
                Logging.e(TAG, "muteLocalAudioPlay failed, because mEngine is null");
                return;
            }

            if (TextUtils.isEmpty(peerId)) {
                if (muteAllAudioPlay(mute)) {
                    mIsAllPeersMuted = mute;
                } else {
                    Logging.e(TAG, "muteAllAudioPlay failed");
                }
            } else {
                muteOneAudioPlay(peerId, mute);
            }

        });
    }

    @Override
    public void sendAppStatReport(final String type, final JSONObject info) {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.sendAppStatReport(type, info);
            }
        });
    }

    @Override
    public void sendMessage(final String peerId, final String content) {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.sendMessage(peerId, content);
            }
        });
    }

    @Override
    public void pauseStream(@NotNull final String streamId) {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.pauseStream(streamId);
            }
        });
    }

    @Override
    public void resumeStream(@NotNull final String streamId) {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.resumeStream(streamId);
            }
        });
    }

    @Override
    public void setAudioStreamType(final int streamType) {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.setAudioStreamType(streamType);
            }
        });
    }

    @Override
    public void setAudioStreamVolume(@NotNull final String streamId, final double volume) {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.setAudioStreamVolume(streamId, volume);
            }
        });
    }

    @Override
    public void setExternalAudioSource(final OrtcAudioSource as) {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.setExternalAudioSource(as);
            }
        });
    }

    @Override
    public void setLocalPreviewMirror(final boolean enabled) {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.setMirror(OrtcVideoSource.Type.CAMERA, enabled);
            }
        });
    }

    @Override
    public boolean setLocalVideoRenderer(@Nullable final VideoSink render) {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.setLocalVideoRenderer(OrtcVideoSource.Type.CAMERA, render);
            }
        });
        return true;
    }

    @Override
    public void setMagicFilterType(@Nullable final MagicFilterType type) {
        runInHandleThread(() -> {
            if (mEngine != null) {
                if (null == type) {
                    mEngine.setVideoProcessor(OrtcVideoSource.Type.CAMERA, null);
                } else {
                    if (null == mVideoProcessor) {
                        mVideoProcessor = ImageFilterProcessor.create("ImageFilterProcessor", mContext,
                                mParameters.getVideoWidth(),
                                mParameters.getVideoHeight(),
                                (EglBase14.Context) (mEngine.getSharedEglContext()),
                                type);
                        mEngine.setVideoProcessor(OrtcVideoSource.Type.CAMERA, mVideoProcessor);
                    } else {
                        mVideoProcessor.setFilterType(type);
                        mEngine.setVideoProcessor(OrtcVideoSource.Type.CAMERA, mVideoProcessor);
                    }
                }
            }
        });
    }

    @Override
    public boolean setMicEnable(boolean enable) {
        if (mEngine == null) {
            Logging.w(TAG, "setMicEnable failed, OrtcEngine is null");
            return false;
        }

        if (mEngine.getConnectionState() != RoomConnectState.CONNECTED) {
            Logging.w(TAG, "set mic when not connected, abort");
            return false;
        }

        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.setMicEnable(enable);
            }
        });

        return true;
    }

    @Override
    public boolean setRemoteVideoRenderer(final String peerId, @Nullable final VideoSink r) {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.setRemoteVideoRenderer(peerId, r);
            }
        });
        return true;
    }

    @Override
    public int startPreview() {
        runInHandleThread(() -> {
            if (mEngine != null) {
                OrtcVideoSource.Type type = OrtcVideoSource.Type.CAMERA;
                mEngine.openVideoSource(type);
                if (RoomConnectState.CONNECTED == mRoomConnectState) {
                    mEngine.sendLocalVideoStream(type, true);
                }
                mCameraOpened = true;
            }
        });
        return 0;
    }

    @Override
    public int stopPreview() {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.closeVideoSource(OrtcVideoSource.Type.CAMERA);
                mCameraOpened = false;
            }
        });
        return 0;
    }

    @Override
    public boolean switchCamera() {
        runInHandleThread(() -> {
            if (mEngine != null) {
                mEngine.switchCamera();
            }
        });
        return true;
    }

    /**
     * Same locking as the immediate variant, but the task runs after delayMillis on the handler
     * thread.
     */
    private void runInHandleThread(final Runnable r, long delayMillis) {
        synchronized (mHandler) {
            mHandler.postDelayed(() -> {
                synchronized (mHandler) {
                    r.run();
                }
            }, delayMillis);
        }
    }

    @Override
    public int initVideoRender(VideoSink render, int[] pixelFormat) {
        synchronized (mHandler) {
            if (mEngine != null) {
                return mEngine.initVideoRender(render, pixelFormat);
            }
        }
        return -1;
    }

    @Override
    public int getSdkVersionCode() {
        return 53;
    }
}
