/*
 * Audio event callbacks, each returning an int. Only four of them carry arguments; the rest signal
 * an event with no data. OrtcListener extends this interface, so every room listener implements
 * these as well.
 */
package com.oplus.ortc.engine.audio;

public interface IOrtcAudioListener {
    int onFirstLocalAudioFramePublished(int elapsed);
    int onLocalAudioStats();//本地订阅了别人流
    int onLocalAudioStateChanged();//本流发布时期的状态
    int onRemoteAudioStats();//别人订阅了本地流
    int onRemoteAudioStateChanged(int userid, int state, int reason, int elapsed);//订阅别人流时期的变化
    int onAudioVolumeIndication();//访问流的声音
    //以下是音频会话时期的
    int onAudioPublishStateChanged();
    int onAudioSubscribeStateChanged();
    //音频文件
    int onAudioMixingStateChanged();
    int onAudioEffectFinished();
    //音频数据回调
    int onActiveSpeaker(int uid);
    /**
     * OrtcListener also declares onAudioDataRecorded(byte[]) returning void, which is a separate
     * overload, so an implementer of OrtcListener provides both.
     */
    int onAudioDataRecorded(byte[] bytes, int bits);
}
