package com.nearme.play.sdk.voice;

import java.util.ArrayList;

/**
 * Voice-chat callbacks that carry a domain string instead of a channel name.
 */
public interface IVoiceListener {
    /**
     * 音频连接状态改变时
     *
     * @param status      音频连接状态
     */
    void onVoIPChatStatusChanged(int status,String domain);

    /**
     * 加入频道结果回调
     * @param stateCode 状态码
     * @param domain    域
     */
    void onJoinChannel(int stateCode,String domain);

    /**
     * 离开频道结果回调
     * @param stateCode 状态码
     * @param domain    域
     */
    void onLeaveChannel(int stateCode,String domain);

    /**
     * 成员发言状态改变
     *
     * @param speakings 发言中的成员id集合
     */
    void onVoIPChatSpeakersChanged(ArrayList<Integer> speakings);

    /**
     * 语音频道成员设置音频开关
     *
     * @param uid         用户id
     * @param isOpenAudio 是否开启音频
     */
    void onVoIPMicrophoneChanged(int uid, boolean isOpenAudio);

    /**
     * 语音频道成员发生变更,本地用户除外，本地用户的变更通过{@link #onJoinChannel}查询
     *
     * @param uids 用户id集合
     */
    void onVoIPChatMembersChanged(ArrayList<Integer> uids);
}
