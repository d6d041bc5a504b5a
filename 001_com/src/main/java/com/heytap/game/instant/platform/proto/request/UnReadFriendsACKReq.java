package com.heytap.game.instant.platform.proto.request;

/**
 * 服务端主动消息：服务端通知客户端读取未读消息，客户端回复ack处理
 */
public class UnReadFriendsACKReq {
}
