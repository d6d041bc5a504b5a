/*
 * Receives a callback's code and message before they are posted to native code.
 */
package com.nearme.instant.game.sdk;

public interface NativeFuncCallbackIntercept {
    void onResult(int code, String msg);
}
