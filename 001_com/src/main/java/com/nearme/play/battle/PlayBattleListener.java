package com.nearme.play.battle;

import com.nearme.play.battle.gamesupport.entity.BattlePrepareFinish;
import com.nearme.play.battle.gamesupport.entity.BattleUploadGameSchedule;
import com.nearme.play.battle.gamesupport.enumerate.GameTableState;
import com.nearme.play.battle.gamesupport.interactive.BattleVoiceRoomParams;
import com.nearme.play.battle.gamesupport.interactive.GameEndNotify;
import com.nearme.play.battle.gamesupport.interactive.GameEndNotifySolo;
import com.nearme.play.battle.gamesupport.interactive.GameEndNotifyTeamBased;
import com.nearme.play.battle.gamesupport.interactive.GameRecvMsgNotify;
import com.nearme.play.battle.gamesupport.interactive.GameRecvMsgNotifyV1;
import com.nearme.play.battle.gamesupport.interactive.GameStartNotify;
import com.nearme.play.battle.gamesupport.interactive.GetWayNotify;
import com.nearme.play.battle.gamesupport.interactive.MicStatusChanged;
import com.nearme.play.battle.gamesupport.interactive.MultiCastNotify;
import com.nearme.play.battle.gamesupport.interactive.SendMsg2PlayersNotify;
import com.nearme.play.battle.gamesupport.interactive.SpeakerStatusChanged;

/**
 * 对战分包回调接口
 * 其中 onInterruptMessage、onMessage、onTeamMessage 接口用于接收对战过程中的透传消息参数。
 */
public interface PlayBattleListener {
    /**
     * 密语消息通知
     *
     * @param msgNotify    接收消息
     * @param fromPlayerId 发送方ID
     */
    void onInterruptMessage(GameRecvMsgNotify msgNotify, String fromPlayerId);

    /**
     * 消息广播
     *
     * @param msgNotify    接收消息
     * @param fromPlayerId 发送方ID
     */
    void onMessage(GameRecvMsgNotify msgNotify, String fromPlayerId);

    /**
     * 组播广播
     *
     * @param msgNotify    接收消息
     * @param fromPlayerId 发送方ID
     */
    void onTeamMessage(final MultiCastNotify msgNotify, String fromPlayerId);

    /**
     * 发送给多个玩家消息
     *
     * @param msgNotify    接收消息
     * @param fromPlayerId 发送方ID
     */
    void onSend2PlayerMessage(final SendMsg2PlayersNotify msgNotify, String fromPlayerId);

    /**
     * 给指定的用户发送消息
     *
     * @param msgNotify 接收消息
     */
    void onMessageV1(GameRecvMsgNotifyV1 msgNotify);

    /**
     * 游戏开始消息通知
     *
     * @param gameStartNotify 开始消息
     */
    void onGameStart(GameStartNotify gameStartNotify);

    /**
     * 游戏结束消息通知
     *
     * @param gameEndNotify 游戏结束进度结果
     */
    void onGameEnd(GameEndNotify gameEndNotify);

    /**
     * 游戏结束消息通知（单人）
     *
     * @param gameEndNotifySolo 游戏结束进度结果
     */
    void onGameEnd(GameEndNotifySolo gameEndNotifySolo);

    /**
     * 游戏结束消息通知（组队）
     *
     * @param gameEndNotifyTeamBased 游戏结束进度结果
     */
    void onGameEnd(GameEndNotifyTeamBased gameEndNotifyTeamBased);

    /**
     * 上报游戏准备进度
     *
     * @param battlePrepareFinish 游戏准备进度结果
     */
    void onResPrepareFinish(BattlePrepareFinish battlePrepareFinish);

    /**
     * 发送对战进度
     *
     * @param battleUploadGameSchedule 对战进度
     */
    void onUploadGameSchedule(BattleUploadGameSchedule battleUploadGameSchedule);

    /**
     * 语音状态变化
     *
     * @param micStatusChanged 自己的状态
     * @param speakerStatusChanged 对手的状态
     */
    void onStatusSettingChanged(MicStatusChanged micStatusChanged, SpeakerStatusChanged speakerStatusChanged);

    /**
     * 游戏状态机变化
     *
     * @param userId      用户ID
     * @param playerState 用户状态
     */
    void onLogin(Integer userId, GameTableState playerState);

    /**
     * 收到对手的信息之后
     *
     * @param battleVoiceRoomParams 参数
     */
    void onBattleVoice1v1Rsp(BattleVoiceRoomParams battleVoiceRoomParams);

    /**
     * 连接通道通知
     *
     * @param getWayNotify 通道信息
     */
    void onGetWay(GetWayNotify getWayNotify);

    /**
     * 游戏错误
     */
    void onGameError();
}
