/*
 * Callback contract for a call session's events: users joining and leaving, remote streams opening
 * and closing, chat messages, connection state changes, speaker activity, poor network, camera
 * stop, errors and media statistics. An implementation is handed to VideoCallEngine.create.
 */
package com.oplus.ortc.videocall;

import com.oplus.ortc.engine.def.ChatMessage;
import com.oplus.ortc.engine.def.ErrorInfo;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.RoomStateChangeReason;
import com.oplus.ortc.engine.def.StreamInfo;
import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.engine.report.data.MediaStatusReport;

import org.jetbrains.annotations.NotNull;

public interface VideoCallListener {
    void onUserJoined(UserInfo userInfo);

    void onUserLeaved(UserInfo userInfo);

    /**
     * The opened event carries the full UserInfo, but the closed event below carries only the user
     * id string.
     */
    void onRemoteStreamOpened(@NotNull UserInfo userInfo, @NotNull String streamId, StreamInfo.StreamType streamType);

    void onRemoteStreamClosed(@NotNull String userId, @NotNull String streamId, StreamInfo.StreamType streamType);

    void onRoomTextMsgReceived(ChatMessage message);

    /**
     * Each new connection state comes paired with the reason for the change.
     */
    void onRoomConnectStateChanged(RoomConnectState state, RoomStateChangeReason reason);

    void onSpeakerStatusReceived(String status);

    void onActiveSpeakerChanged(String userId);

    void onPoorNetwork();

    void onCameraStopped();

    void onError(ErrorInfo errorInfo);

    void onStatsReport(@NotNull MediaStatusReport report);
}
