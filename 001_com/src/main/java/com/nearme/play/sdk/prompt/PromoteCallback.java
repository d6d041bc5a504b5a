/*
 * Receives the result of a prompt request as an integer code and a message.
 */
package com.nearme.play.sdk.prompt;

public interface PromoteCallback {

    void onCallback(int code, String msg);
}
