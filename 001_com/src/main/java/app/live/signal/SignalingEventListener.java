/*
 * Callbacks raised from signaling toward the media side: room connection state with its reason,
 * users entering, leaving or changing, consumers to create, pause, resume or close, new data
 * consumers, chat, broadcast and room storage messages, active speaker, ICE restart, whiteboard
 * toggling and errors.
 */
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

public interface SignalingEventListener {
    void onActiveSpeakerChanged(String peerId);

    void onConsumerClosed(String consumerId, String remark);

    void onError(ErrorInfo errorInfo);

    boolean onSignalParamGotten(MediaCapabilities mediaCapabilities);

    void onRoomStorageDataReceived(JSONObject message);

    void onIceNeedRestart();

    /**
     * Creation passes a full non-null ConsumerInfo, while the pause, resume and close callbacks
     * refer to a consumer only by its id string.
     */
    void onConsumerNeedCreate(@NotNull ConsumerInfo consumerInfo);

    void onRoomConnectStateChanged(RoomConnectState roomConnectState, RoomStateChangeReason roomStateChangeReason);

    void onRoomCustomBroadcastReceived(String message);

    void onCreateNewDataConsumer(DataConsumerInfo dataConsumerInfo);

    void onRoomTextMsgReceived(ChatMessage chatMessage);

    void onConsumerNeedPause(String consumerId);

    /**
     * userInfo is annotated NotNull, as in onUserEnter and onUserExit.
     */
    void onUserInfoChanged(@NotNull UserInfo userInfo);

    void onUserEnter(@NotNull UserInfo userInfo);

    void onConsumerNeedResume(String consumerId);

    void onUserExit(@NotNull UserInfo userInfo);

    void onWhiteBoardOpen(boolean open);
}
