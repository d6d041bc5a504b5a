/*
 * Adapts video-call engine callbacks to an OVoiceEventListener for one channel and local uid, both
 * fixed at construction. Remote streams opening and closing update a map from user id string to
 * stream id and are reported as microphone on and off. User joins and leaves, other than the local
 * user's own, become remote join and offline events. Room connection states are forwarded as they
 * arrive, and the last CONNECTED or DISCONNECTED state is kept so that a disconnect can also raise
 * interrupted and offline events. Several engine callbacks are ignored.
 */
package com.nearme.play.sdk.voice;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.play.log.QGLog;
import com.oplus.ortc.engine.def.ChatMessage;
import com.oplus.ortc.engine.def.ErrorInfo;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.RoomStateChangeReason;
import com.oplus.ortc.engine.def.StreamInfo;
import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.engine.report.data.MediaStatusReport;
import com.oplus.ortc.videocall.VideoCallListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class OVoiceEventListenerImp implements VideoCallListener {
    private static final String TAG = "OVoiceManager_Listener";
    private boolean mLastMeSpeaking = false;
    private boolean mNowMeSpeaking = false;
    private String mChannel;
    private int mMyUid;
    private OVoiceEventListener mListener;

    private static final int  LOCAL_MIN_VOLUME_SPEAK = 20;
    private static final int  REMOTE_MIN_VOLUME_SPEAK = 0;

    /**
     * Last CONNECTED or DISCONNECTED state seen, null until the first of those arrives; other
     * states never update it.
     */
    private RoomConnectState mRoomConnectState;
    private ArrayList<Integer> mLastRemoteSpeakers;
    private ArrayList<Integer> mNowRemoteSpeakers;
    /**
     * Maps remote user id strings to their stream ids. It is created on the first opened stream
     * and stays null until then.
     */
    private Map<String, String> mRemoteStreamIdMap;

    public OVoiceEventListenerImp(String channel, int myUid, OVoiceEventListener listener) {
        this.mChannel = channel;
        this.mMyUid = myUid;
        this.mListener = listener;
        this.mLastRemoteSpeakers = new ArrayList<>();
        this.mNowRemoteSpeakers = new ArrayList<>();
    }

    /**
     * 获取所有的远端的音频流id
     *
     * @return 音频流id列表，没有时返回null
     */
    @Nullable
    public List<String> getRemoteStreamIdAll() {
        // Returns a fresh copy of the stream ids, or null when none are recorded, never an empty
        // list.
        if (mRemoteStreamIdMap == null) {
            return null;
        }

        if (mRemoteStreamIdMap.size() == 0) {
            return null;
        }

        return new ArrayList<>(mRemoteStreamIdMap.values());
    }

    /**
     * 获取某一个用户的音频路
     *
     * @param uid 用户ID
     * @return 音频路id
     */
    @Deprecated
    @Nullable
    public String getRemoteStreamIdByUid(String uid) {
        if (mRemoteStreamIdMap == null) {
            return null;
        }

        // Looks up by the same user id string used as the key in onRemoteStreamOpened, and returns
        // null when that user has no open stream.
        return mRemoteStreamIdMap.get(uid);
    }



    @Override
    public void onActiveSpeakerChanged(String streamId) {
        // ignore
    }

    @Override
    public void onError(ErrorInfo error) {
        QGLog.d(TAG,"onError; type is "+error.mErrCode+" msg is "+error.mDescription);
        AgoraEventListener listener = mListener;
        if (listener != null) {
           // Passes the engine's ErrorInfo through unchanged with the channel name, using
           // OVoiceEventListener's ErrorInfo-based onError.
           mListener.onError(mChannel,error);
        }
    }

    @Override
    public void onCameraStopped() {
        // ignore
    }

    @Override
    public void onPoorNetwork() {
        // ignore
    }

    @Override
    public void onRemoteStreamClosed(@NotNull String uid, @NotNull String s2, StreamInfo.StreamType streamType) {
        if (mRemoteStreamIdMap != null) {
            // Removes the entry by the remote user id; the closed stream id s2 is only logged and
            // passed on.
            mRemoteStreamIdMap.remove(uid);
        }
        QGLog.d(TAG,"onRemoteStreamClosed; remove ("+uid+","+s2+")");

        AgoraEventListener listener = mListener;
        if (listener != null) {
            // uid must be numeric, because Integer.parseInt throws NumberFormatException otherwise
            // and nothing catches it here; for example, "1024" becomes 1024.
            mListener.onRemoteUserMicrophoneChanged(Integer.parseInt(uid),s2,false);
        }
    }

    @Override
    public void onRemoteStreamOpened(@NotNull UserInfo userInfo, @NotNull String streamId, StreamInfo.StreamType streamType) {
        if (mRemoteStreamIdMap == null) {
            mRemoteStreamIdMap = new HashMap<>();
        }
        String uid = userInfo.mUserId;
        // A later stream from the same user replaces the earlier entry, so the map holds one
        // stream id per user.
        mRemoteStreamIdMap.put(uid, streamId);
        QGLog.d(TAG,"onRemoteStreamOpened; add ("+uid+","+streamId+")");

        AgoraEventListener listener = mListener;
        if (listener != null) {
            // Reported as that user turning the microphone on, with the new stream id.
            mListener.onRemoteUserMicrophoneChanged(Integer.parseInt(userInfo.mUserId),streamId,true);
        }

    }

    @Override
    public void onRoomConnectStateChanged(RoomConnectState connectStatus, RoomStateChangeReason roomStateChangeReason) {
        OVoiceEventListener listener = mListener;
        if (listener != null) {
            // The raw state and reason are forwarded before any of the derived callbacks below.
            listener.onRoomConnectStateChanged(connectStatus, roomStateChangeReason);
        }
        String statusString = "over enum data";
        // statusString only feeds the log line; a state outside these cases keeps the default
        // text.
        switch (connectStatus) {
            case NEW:
                statusString = "new connect";
                break;
            case CONNECTING:
                statusString = "connecting";
                break;
            case CONNECTED:
                // Every CONNECTED report calls onMyselfJoined with the constructor's channel and
                // uid, whether or not a state was recorded before, so a reconnect reports joined
                // again.
                if (mRoomConnectState == null) {
                    if (mListener != null) {
                        mListener.onMyselfJoined(mChannel, mMyUid);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onMyselfJoined(mChannel, mMyUid);
                    }
                }
                mRoomConnectState = connectStatus;
                statusString = "connected";
                break;
            case DISCONNECTED:
                // A DISCONNECTED with no recorded state reports nothing. Example: CONNECTED then
                // DISCONNECTED gives onConnectionInterrupted and onMyselfOffline(channel, 0); a
                // second DISCONNECTED gives only onConnectionInterrupted, since the recorded state
                // is then DISCONNECTED.
                if (mRoomConnectState != null) {
                    if (mListener != null) {
                        mListener.onConnectionInterrupted(mChannel);
                    }

                    if (mRoomConnectState == RoomConnectState.CONNECTED) {
                        if (mListener != null) {
                            mListener.onMyselfOffline(mChannel,0);
                        }
                    }
                }
                mRoomConnectState = connectStatus;
                statusString = "disConnected";
                break;
            // CLOSED and FAILED only change the log text and leave mRoomConnectState as it was.
            case CLOSED:
                statusString = "close connect";
                break;
            case FAILED:
                statusString = "failed";
                break;
        }
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        QGLog.d(TAG,"onRoomConnectStateChanged; current is "+statusString+(isMainThread ?"in main " : " not in main")+" thread");
    }

    @Override
    public void onRoomTextMsgReceived(ChatMessage chatMessage) {
        // ignore
    }

    @Override
    public void onSpeakerStatusReceived(String uid) {
        QGLog.d(TAG,"onSpeakerStatusReceived; user is "+uid);
        // Each report names one speaker and is sent as a one-element list. For a non-numeric uid,
        // the exception is printed and an empty list is sent instead.
        if (!TextUtils.isEmpty(uid) ) {
            if (mListener != null) {
                ArrayList<Integer> speakerUids = new ArrayList<>();
                try {
                    speakerUids.add(Integer.parseInt(uid));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                mListener.onSpeakersChanged(mChannel,speakerUids);
            }
        }
    }

    @Override
    public void onStatsReport(@NotNull MediaStatusReport mediaStatusReport) {
        // ignore
    }

    @Override
    public void onUserJoined(UserInfo user) {
        QGLog.d(TAG,"onUserJoined; user is "+user.mUserId);
        // The local user's own join is filtered out with mIsMySelf, and remote ids must parse as
        // int.
        if (mListener != null && !user.mIsMySelf) {
            mListener.onRemoteUserJoined(mChannel, Integer.parseInt(user.mUserId));

        }

    }

    @Override
    public void onUserLeaved(UserInfo user) {
        QGLog.d(TAG,"onUserLeaved; user is "+user.mUserId);
        if (mListener != null && !user.mIsMySelf) {
            // The leave reason is always reported as 0.
            mListener.onRemoteUserOffline(mChannel,Integer.parseInt(user.mUserId),0);
        }

    }
}
