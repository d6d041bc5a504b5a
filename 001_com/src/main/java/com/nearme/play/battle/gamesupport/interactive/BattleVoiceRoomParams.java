/*
 * Public-field holder for voice room data: an optional voice token, the room name and the app id
 * for the voice SDK.
 */
package com.nearme.play.battle.gamesupport.interactive;

/**
 * 上行：语音房间信息
 */
public class BattleVoiceRoomParams {

    /**
     * 声网安全Token：用于token验证（可能为空，根据申请的通道设置决定）
     */
    public String voiceToken;

    /**
     * 语音房间名
     */
    public String voiceRoomName;

    /**
     * 给SDK的语音APPId
     */
    public String voiceAppId;

    /**
     * Quotes each field, and unset fields print as 'null'.
     */
    @Override
    public String toString() {
        return "BattleVoiceRoomParams{" +
                "voiceToken='" + voiceToken + '\'' +
                ", voiceRoomName='" + voiceRoomName + '\'' +
                ", voiceAppId='" + voiceAppId + '\'' +
                '}';
    }

}
