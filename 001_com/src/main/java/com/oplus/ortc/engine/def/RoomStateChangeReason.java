package com.oplus.ortc.engine.def;

/**
 * Gives the cause that goes with a RoomConnectState change.
 */
public enum RoomStateChangeReason {
    // 没有原因
    NO_REASON,
    // 正常断开
    NORMAL_DISCONNECT,
    // 连接超时
    CONNECT_TIMEOUT,
    // 连接出错
    CONNECT_ERROR,
    // 没有收到保活包
    HEARTBEAT_TIMEOUT
}
