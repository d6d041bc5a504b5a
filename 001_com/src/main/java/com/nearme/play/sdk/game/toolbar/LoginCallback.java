package com.nearme.play.sdk.game.toolbar;

public interface LoginCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
