package com.nearme.play.sdk.voice;

import java.util.ArrayList;

/**
 * Callbacks passed a channel name and an int uid. OVoiceEventListenerImp fills these in from the
 * RTC engine events.
 */
public interface AgoraEventListener {

    /**
     * 本地用户加入语音频道
     */
    void onMyselfJoined(String channel, int uid);

    /**
     * 语音频道发生错误
     */
    void onError(String channel, int error);

    /**
     * 本地用户语音重连中
     */
    void onMyselfRejoined(String channel, int uid);

    /**
     * 语音连接中断，包括SDK断开连接和本地用户被踢出语音频道
     */
    void onConnectionInterrupted(String channel);

    /**
     * 本地用户掉线
     */
    void onMyselfOffline(String channel, int uid);

    /**
     * 本地音频路由发生变更
     */
    void onAudioRouteChanged(int routing);

    /**
     * 有新的远端用户加入了语音频道
     */
    void onRemoteUserJoined(String channel, int uid);

    /**
     * 有远端用户离开了语音频道或者掉线
     */
    void onRemoteUserOffline(String channel, int uid, int reason);

    /**
     * 有远端用户正在讲话，可提示谁在讲话，判断讲话时长
     */
    void onSpeakersChanged(String channel, ArrayList<Integer> speakers);

    /**
     * 谁开始说话/说话停止
     *
     * @param uid       用户ID
     * @param audioId   对方的该音频路的streamId
     * @param isSpeaker true:开始说话   false:停止说话
     */
    void onRemoteUserMicrophoneChanged(int uid,String audioId, boolean isSpeaker);

    /**
     * 谁开始说话/说话停止
     *
     * @param uid       用户ID
     * @param isSpeaker true:开始说话   false:停止说话
     */
    void onRemoteUserMicrophoneChanged(int uid,  boolean isSpeaker);
}
