package com.heytap.game.instant.battle.proto;

/**
 * Message ids of the game table protocol, 20001 and up inside the battle range of MsgIdDef
 * (20000 to 29999). Requests from the client and messages from the server are told apart only by
 * these numbers, so two constants must never share a value.
 */
public class GameMsgIdDef {
    public static final int Msg_C2S_LoginGameReq = 20001;
    public static final int Msg_S2C_LoginGameRsp = 20002;
    public static final int Msg_C2S_GameFinish = 20003;
    public static final int Msg_S2C_StartGameNotify = 20004;
    public static final int Msg_S2C_GameOverNotify = 20005;
    public static final int Msg_C2S_BroadCast = 20006;
    public static final int Msg_S2C_NotifyMsg = 20007;
    public static final int Msg_C2S_Ready = 20008;
    public static final int Msg_C2S_UploadGameSchedule = 20009;
    public static final int Msg_S2C_UploadGameScheduleNotify = 20010;
    public static final int Msg_S2C_PrepareFinish = 20011;
    public static final int Msg_C2S_GameStatusSettingReq = 20014;
    public static final int Msg_S2C_GameStatusSettingNotify = 20015;
    public static final int Msg_C2S_GetTableStatusReq = 20016;
    public static final int Msg_S2C_GetTableStatusRsp = 20017;
    public static final int Msg_C2S_MultiCastReq = 20018;
    public static final int Msg_S2C_MultiCastNotify = 20019;
    public static final int Msg_C2S_SendMsg2Players = 20020;
    public static final int Msg_S2C_SendMsg2PlayersNotify = 20021;
    public static final int Msg_C2S_GameFinishTeamRandom = 20022;
    public static final int Msg_S2C_GameOverNotifyTeamRandom = 20023;
    public static final int Msg_C2S_GameFinishSolo = 20024;
    public static final int Msg_S2C_GameOverNotifySolo = 20025;
    public static final int Msg_C2S_GetWay = 20026;
    public static final int Msg_S2C_GetWayNotify = 20027;
    public static final int Msg_C2S_AgoraTokenReq = 20028;
    public static final int Msg_S2C_AgoraTokenRsp = 20029;
}
