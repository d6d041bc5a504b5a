/*
 * Listener contract where each method receives one platform event, most as a raw message string,
 * one as a URL.
 */
package com.nearme.play.battle.sdk;

import com.nearme.play.battle.gamesupport.interactive.BattleVoiceRoomParams;

public interface PlayAgentListener {

    void onMessage(String message);

    void onInterruptMessage(String message);

    void onInit(String message);

    void onGameStart(String message);

    void onMicSettingChanged(String message);

    void onGameEnd(String message);

    void onGameEndUrlReturn(String url);

    /**
     * Only callback here that receives a typed object rather than a string.
     */
    void onBattleVoice1v1Rsp(BattleVoiceRoomParams battleVoiceRoomParams);

}
