package com.nearme.play.instant.sdk.module.enumerate;

/**
 * 连接状态
 */
public enum ConnectionState {
    /**
     * Expected order: connect, then wait for the security message before CONNECTED; a reconnect
     * goes through its own two states.
     */
    NOT_CONNECT,                    //未连接
    CONNECTING,                     //正在连接中
    CONNECTED_WAITING_SECURITYMSG,  //已连接，等待安全消息
    RECONNECTING,                   //正在重连中
    RECONNECTED_WAITING_SECURITYMSG,//重连成功，等待安全消息
    CONNECTED                       //已连接
}
