/*
 * Request for the unread-message list that holds only the client version string, serialized by
 * protostuff under field number 1.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

/**
 * 获取未读消息请求
 */
public class UnReadFriendReq {
    /**
     * 客户端版本号
     */
    @Tag(1)
    private String clientV;

    /**
     * A null clientV prints as 'null' between the quotes.
     */
    @Override
    public String toString() {
        return "UnReadFriendReq{" +
                "clientV='" + clientV + '\'' +
                '}';
    }

    public String getClientV() {
        return clientV;
    }

    public void setClientV(String clientV) {
        this.clientV = clientV;
    }
}
