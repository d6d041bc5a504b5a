package app.live.signal;

import app.zalnelor.producer.ConsumerInfo;
import app.zalnelor.producer.DataConsumerInfo;
import app.zalnelor.producer.MediaCapabilities;

import com.oplus.ortc.engine.def.ChatMessage;
import com.oplus.ortc.engine.def.ErrorInfo;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.RoomStateChangeReason;
import com.oplus.ortc.engine.def.UserInfo;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Callback set for room signaling events; only onInterceptEvent returns a value to the caller.
 */
public interface SignalingEventListener {
    void onActiveSpeakerChanged(String peerId);

    void onDataReceived(String label, String message);

    void onError(ErrorInfo errorInfo);

    /**
     * The returned boolean is the listener's answer for the given media capabilities.
     */
    boolean onInterceptEvent(MediaCapabilities mediaCapabilities);

    void onJsonMessage(JSONObject message);

    void onLeave();

    void onMediaTrackChanged(ConsumerInfo consumerInfo);

    void onRoomConnectStateChanged(RoomConnectState roomConnectState, RoomStateChangeReason roomStateChangeReason);

    void onRoomCustomBroadcastReceived(String message);

    void onRoomEvent(DataConsumerInfo dataConsumerInfo);

    void onRoomTextMsgReceived(ChatMessage chatMessage);

    void onStreamRemoved(String streamId);

    /**
     * userInfo is annotated NotNull, as in onUserJoined and onUserRemoved.
     */
    void onUserInfoChanged(@NotNull UserInfo userInfo);

    void onUserJoined(@NotNull UserInfo userInfo);

    /**
     * Identifies the user by peerId only, unlike onUserRemoved, which passes the full UserInfo.
     */
    void onUserLeft(String peerId);

    void onUserRemoved(@NotNull UserInfo userInfo);

    void onWhiteBoardOpen(boolean open);
}
