/*
 * Acknowledgement the client sends to mark a friend's message as read. The friend id, the read
 * message id and the message type travel as protostuff fields 1 to 3, and all three are strings,
 * the type included.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

/**
 * 客户端通知服务端已读某个好友的消息
 */
public class UnReadRecordsACKReq {
    /**
     * 好友id
     */
    @Tag(1)
    private String friendId;
    /**
     * 已读消息id
     */
    @Tag(2)
    private String msgId;
    /**
     * 消息类型
     * 1- 系统消息
     * 2- 好友对话消息
     * 3- 好友邀请消息
     * 4- 好友申请消息
     */
    @Tag(3)
    private String msgType;

    @Override
    public String toString() {
        return "UnReadRecordsACKReq{" +
                "friendId='" + friendId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", msgType='" + msgType + '\'' +
                '}';
    }

    public String getFriendId() {
        return friendId;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Returns the type as a String, so the documented values 1 to 4 are held as text and any
     * comparison must be string-based or must parse the value first.
     */
    public String getMsgType() {
        return msgType;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
