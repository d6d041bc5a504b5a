/*
 * Callback contract through which the platform returns an event ID, a payload and a URL.
 */
package com.nearme.play.battle.sdk;

public interface IEngineConnectionCallback {

    void recvCallBackFromPlatform(int eventID, Object data, String url);
}
