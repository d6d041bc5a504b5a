package com.heytap.game.instant.platform.proto.request;

/**
 * 未读消息服务端通知已经读取，获取最新的未读消息列表
 */
public class UnReadMsgCountReq {
}
