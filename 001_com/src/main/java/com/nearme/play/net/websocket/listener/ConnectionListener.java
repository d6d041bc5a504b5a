/*
 * Callbacks for a WebSocket connecting, reconnecting and disconnecting.
 */
package com.nearme.play.net.websocket.listener;

/**
 * WebSocket连接状态
 *
 */
public interface ConnectionListener {

    void onConnectSuccess();// 连接成功

    void onReconnectSuccess();// 重连成功

    void onDisconnected();// 连接断开
}
