/*
 * Plain holder for a voice session: developer, game and timestamp identifiers, the token, app id
 * and channel used to join, and the current mute settings.
 */
package com.nearme.play.sdk.voice.module;

public class VoiceCluster {

    public MuteConfig muteConfig;

    public String mDeveloperId;
    public String mGameAppId;
    public String mTimeStamp;

    public String mAgoraToken;
    public String mAgoraAppId;
    public String mAgoraChannel;

    @Override
    public String toString() {
        StringBuilder info = new StringBuilder();
        info.append("VoiceCluster: token=" + mAgoraToken);
        info.append(", appId=" + mAgoraAppId);
        info.append(", channel=" + mAgoraChannel);
        // muteConfig is concatenated directly, so a null value prints as "null".
        info.append(", muteConfig=" + muteConfig);
        return info.toString();
    }
}
