package com.oplus.ortc.engine;

import com.oplus.ortc.engine.audio.IOrtcAudioListener;
import com.oplus.ortc.engine.def.ChatMessage;
import com.oplus.ortc.engine.def.ErrorInfo;
import com.oplus.ortc.engine.def.MediaConnectState;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.RoomStateChangeReason;
import com.oplus.ortc.engine.def.RoomStorageMessage;
import com.oplus.ortc.engine.def.StreamInfo;
import com.oplus.ortc.engine.def.UserInfo;
import com.oplus.ortc.engine.report.data.MediaStatusReport;
import com.oplus.ortc.engine.video.OrtcVideoSource;

import org.jetbrains.annotations.NotNull;

/**
 * Engine callback interface; it also extends IOrtcAudioListener, so implementers must supply the
 * audio callbacks too.
 */
public interface OrtcListener extends IOrtcAudioListener {
    /**
     * Statistics snapshot delivered by onRtcStats and onLeaveRoom; byte totals are int and cover
     * the whole session.
     */
    class RtcStats {
        //网关耗时
        public int gatewayRtt;
        //全网延迟
        public int lastMileDelay;
        //cpu消耗
        public double cpuAppUsage;
        // 内存消耗
        public int memoryAppUsageInKbytes;
        //会议持续时间
        public int totalDuration;
        //会议总接收字节数 单位：字节
        public int rxBytes;
        //会议总发送字节数 单位：字节
        public int txBytes;
        //下行码率 单位 kbps
        public int rxKBitRate;
        //上行码率 单位 kbps
        public int txKBitRate;
        //本机CPU比例
        public double cpuTotalUsage;
        //丢包率
        public int txPacketLossRate;
        /**
         * 下行丢包率
         */
        public int rxPacketLossRate;
        //总的内存消耗比例
        public double memoryTotalUsageRatio;
        //app内存消耗
        public double memoryAppUsageRatio;
        //在线成员数
        public int users;

        // 上行音频数据量(byte)
        public int txAudioBytes;
        // 上行视频数据量(byte)
        public int txVideoBytes;
        // 上行音频码率（kbps）
        public int txAudioKBitRate;
        // 上行视频码率（kbps）
        public int txVideoKBitRate;
        // 下行音频数据量(byte)
        public int rxAudioBytes;
        // 下行视频数据量(byte)
        public int rxVideoBytes;
        // 下行音频码率（kbps）
        public int rxAudioKBitRate;
        // 下行视频码率（kbps）
        public int rxVideoKBitRate;
    }

    /**
     * Reported errors; connection state changes are delivered separately through
     * onRoomConnectStateChanged.
     */
    void onError(ErrorInfo error);

    /**
     * 本端状态变更通知
     *
     * @param state  本端房间连接状态
     * @param reason 房间连接状态变更原因
     */
    void onRoomConnectStateChanged(RoomConnectState state, RoomStateChangeReason reason);

    /**
     * 底层WebRTC连接状态变化的通知
     *
     * @param state 媒体连接状态
     */
    void onMediaConnectStateChanged(MediaConnectState state);

    /**
     * stats holds the totals for the session that just ended.
     */
    void onLeaveRoom(String uid, RtcStats stats);

    void onRtcStats(String uid, RtcStats stats);

    /**
     * 接收到房间常用文本消息
     *
     * @param msg 文本信息
     */
    void onRoomTextMsgReceived(@NotNull ChatMessage msg);

    void onRoomCustomMsgReceived(UserInfo userInfo, String key, String extra);

    void onRoomCustomBroadcastReceived(String msg);

    /**
     * 接收到房间共享数据消息
     *
     * @param msg 共享数据信息
     */
    void onRoomStorageDataReceived(RoomStorageMessage msg);

    /**
     * 本端用户信息变更
     *
     * @param userInfo 本端用户信息
     */
    void onUserInfoChanged(@NotNull UserInfo userInfo);

    /**
     * 用户进房通知
     *
     * @param userInfo 用户信息
     */
    void onUserJoined(@NotNull UserInfo userInfo);

    /**
     * 用户离房通知
     *
     * @param userInfo 用户信息
     */
    void onUserLeaved(@NotNull UserInfo userInfo);

    /**
     * 收到远方已经有流添加的通知
     *
     * @param userInfo       用户信息
     * @param streamId       流id
     * @param streamType     流类型
     * @param streamUserData 流自定义标识用户数据
     */
    void onRemoteStreamOpened(@NotNull UserInfo userInfo, @NotNull String streamId, StreamInfo.StreamType streamType, String streamUserData);

    /**
     * 流被不能用时，通知流不能用
     *
     * @param userId   用户id
     * @param streamId 流id
     * @param type     流类型
     */
    void onRemoteStreamClosed(@NotNull String userId, @NotNull String streamId, StreamInfo.StreamType type);

    /**
     * 关闭远端音视频数据流 - Data Channel
     *
     * @param streamId 远端音视频数据流id
     */
    void onClosedStreamInfo(@NotNull String streamId);

    /**
     * 打开远端音视频数据流 - Data Channel
     *
     * @param streamInfo 远端音视频数据流
     */
    void onOpenedStreamInfo(@NotNull StreamInfo streamInfo);

    /**
     * This callback indicates that the user is in poor network condition.
     */
    void onPoorNetwork();

    /**
     * This callback indicates that the network type is changed.
     * @param type the new network type
     */
    void onNetworkTypeChanged(String type);

    /**
     * This callback indicates the list of speakers with the highest voice.
     * @param speakerUserIds users Id of active speakers
     */
    void onActiveSpeakerChanged(String speakerUserIds);

    /**
     * This callback is the audio data raw stream obtained after recording.
     * @param audioData audio raw stream
     */
    void onAudioDataRecorded(@NotNull byte[] audioData);

    /**
     * Detailed media statistics, separate from the periodic RtcStats.
     */
    void onStatsReport(@NotNull MediaStatusReport rxStats);

    /**
     * quality is a String, while rxStats and txStats are int values.
     */
    void onNetworkQuality(String userId, String quality, int rxStats, int txStats);

    void onWhiteBoardOpen(boolean success);

    /**
     * Delivers messages sent with sendStreamMessage on the data stream given by streamId.
     */
    void onStreamMessage(String roomId, String userId, String streamId, byte[] msg);

    /**
     * Reported after switchCamera; true means the front camera is now in use.
     */
    void onCameraSwitchDone(boolean isFrontCamera);

    /**
     * Tells which video source type stopped capturing.
     */
    void onCapturerStopped(OrtcVideoSource.Type videoSourceType);
}
