package com.nearme.play.sdk.game;

public interface GameQuitListener {
    void onGameQuit();
}
