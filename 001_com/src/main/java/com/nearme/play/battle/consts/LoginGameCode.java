package com.nearme.play.battle.consts;

/**
 * 游戏登录错误码
 */
public class LoginGameCode {

    // SDK 登录成功
    public static final int LOGIN_SUCCESS = 0;
    //SDK 登录失败
    public static final int LOGIN_FAILED = 1;
    //SDK 静默登录失败
    public static final int SILENCE_LOGIN_FAILED = 2;
    // 重新登录成功
    public static final int RELOGIN_SUCCESS = 3;
    // 重新登录失败
    public static final int RELOGIN_FAILED = 4;
    //游戏接入服登录成功
    public static final int LOGIN_GAME_SVR_SUCCESS = 5;
    //游戏接入服登录失败
    public static final int LOGIN_GAME_SVR_FAIL = 6;
    //LoadingServer 登录成功
    public static final int LOGIN_LS_SUCCESS = 7;
    //LoadingServer 登录失败
    public static final int LOGIN_LS_FAIL = 8;
    //未知错误
    public static final int UNKNOWN_ERROR = 10;
}
