/*
 * Base for the object the game engine calls into. It implements InstantGameSdkCaller and
 * Communicator and fixes the platform version at 9999. Subclasses supply the current game's native
 * package info and the running V2 handle.
 */
package com.nearme.play.frame;

import android.content.Context;

import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.instant.minigame.game.InstantGameSdkCaller;
import com.nearme.play.context.Communicator;
import com.nearme.play.game.GameInfo;

/**
 * game engine --> host app. minigame core主动调用宿主App.
 */
public abstract class CardCommunicator implements InstantGameSdkCaller, Communicator {

    private static final String TAG = "CardCommunicator";

    /**
     * Final, so every subclass reports the same constant whatever the context.
     */
    @Override
    public final int getPlatformVersion(Context context) {
        return 9999;
    }

    /**
     * 获取当前游戏的所有原生包信息。
     *
     * @return GameInfo
     */
    public abstract GameInfo getRelateGameInfo();

    /**
     * 获取游戏当前启动的V2 Handle。
     * @return  IGameHandle
     */
    public abstract InstantGameHandleV2 getGameHandleV2();
}
