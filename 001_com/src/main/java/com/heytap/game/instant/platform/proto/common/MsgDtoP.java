/*
 * Represents one chat message as a protostuff message: message id, type string, Long time,
 * content, the sender as both a string id and a Long oid, a conversation id and an invite id. All
 * fields are set and read through plain accessors with no checks.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

/**
 * 私聊信息
 */
public class MsgDtoP {
    @Tag(1)
    private String msgId;

    @Tag(2)
    private String msgType;

    /**
     * Boxed Long, so null means unset; its unit is not fixed by this class.
     */
    @Tag(3)
    private Long msgTime;

    /**
     * 发消息的文案
     */
    @Tag(4)
    private String content;

    @Tag(5)
    private String senderId;

    /**
     * senderOid and senderId are stored separately, and nothing here checks that they name the
     * same sender.
     */
    @Tag(6)
    private Long senderOid;

    @Tag(7)
    private String conversationId;

    /**
     * inviteId stays null unless setInviteId is called.
     */
    @Tag(8)
    private String inviteId;

    /**
     * Prints all eight fields, with unset ones shown as null.
     */
    @Override
    public String toString() {
        return "MsgDtoP{" +
                "msgId='" + msgId + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgTime=" + msgTime +
                ", content='" + content + '\'' +
                ", senderId='" + senderId + '\'' +
                ", senderOid=" + senderOid +
                ", conversationId='" + conversationId + '\'' +
                ", inviteId='" + inviteId + '\'' +
                '}';
    }

    public String getContent()
    {
        return content;
    }

    public String getConversationId()
    {
        return conversationId;
    }

    public String getInviteId()
    {
        return inviteId;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public Long getMsgTime()
    {
        return msgTime;
    }

    public String getMsgType()
    {
        return msgType;
    }

    public String getSenderId()
    {
        return senderId;
    }

    public Long getSenderOid()
    {
        return senderOid;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setConversationId(String conversationId)
    {
        this.conversationId = conversationId;
    }

    public void setInviteId(String inviteId)
    {
        this.inviteId = inviteId;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    public void setMsgTime(Long msgTime)
    {
        this.msgTime = msgTime;
    }

    public void setMsgType(String msgType)
    {
        this.msgType = msgType;
    }

    public void setSenderId(String senderId)
    {
        this.senderId = senderId;
    }

    public void setSenderOid(Long senderOid)
    {
        this.senderOid = senderOid;
    }
}
