/*
 * Reports the device state that WSClient checks before each reconnect attempt.
 */
package com.nearme.play.net.websocket.core;

public interface IDevicesStateProvider
{
    int getVersionCode();
    boolean isInBackground();
    boolean isNetworkAvailable();
}
