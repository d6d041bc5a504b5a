package com.nearme.instant.xcard;

/** Tells the host how the card engine's set-up ended; a failure comes with its code and cause. */
public interface ICardEngineCallback {
    void onInitSuccess();

    void onInitFailure(int errorCode, Throwable throwable);
}
