/*
 * Connection lifecycle stages. First connect and reconnect are kept apart, and each has its own
 * identity-check wait before CONNECTED.
 */
package com.nearme.play.battle.sdk.module.enumerate;

public enum ConnectionState {
    /**
     * 连接前的状态
     */
    NOT_CONNECT,
    /**
     * 正在建立连接
     */
    CONNECTING,
    /**
     * 连接已经建立，等待验证身份信息
     */
    CONNECTED_WAITING_SECURITYMSG,
    /**
     * 正在重连服务器
     */
    RECONNECTING,
    /**
     * 已经重连，等待验证身份信息
     */
    RECONNECTED_WAITING_SECURITYMSG,
    /**
     * 连接成功
     */
    CONNECTED
}
