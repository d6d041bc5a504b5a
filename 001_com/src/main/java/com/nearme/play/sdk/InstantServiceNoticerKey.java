package com.nearme.play.sdk;

/**
 * 快应用通知通道key.
 *
 */
public class InstantServiceNoticerKey {
    //快游戏服务
    public static final String QUICK_GAME_SERVICE = "KEY_INSTANT_GAME_SDK_SERVICE";
}
