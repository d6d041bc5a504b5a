/*
 * Describes one message: the target friend id and Long fOid, message type, content and extra
 * strings, conversation id, client version, message id and invite id. Each field is bound to a
 * protostuff tag from 1 to 9, with accessors and a toString.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class SendMsgFromApkClientReq {
    @Tag(1)
    private String friendId;
    @Tag(2)
    private String msgType;
    @Tag(3)
    private String msgContent;
    @Tag(4)
    private String msgExtra;
    @Tag(5)
    private String conversationId;
    /**
     * Only fOid is a Long; the other eight fields are strings, and all stay null until set.
     */
    @Tag(6)
    private Long fOid;
    @Tag(7)
    private String clientV;
    @Tag(8)
    private String msgId;
    @Tag(9)
    private String inviteId;

    /**
     * Prints all nine fields, with a null string field shown as 'null' in quotes. msgContent is
     * printed in full, so a long message makes a long log line.
     */
    @Override
    public String toString() {
        return "SendMsgFromApkClientReq{" +
                "friendId='" + friendId + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgExtra='" + msgExtra + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", fOid=" + fOid +
                ", clientV='" + clientV + '\'' +
                ", msgId='" + msgId + '\'' +
                ", inviteId='" + inviteId + '\'' +
                '}';
    }

    public String getClientV() {
        return clientV;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgExtra() {
        return msgExtra;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    /**
     * The accessor keeps the field's exact casing, a lower-case f then an upper-case O, so it is
     * getfOid rather than getFOid.
     */
    public Long getfOid() {
        return fOid;
    }

    public void setClientV(String clientV) {
        this.clientV = clientV;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgExtra(String msgExtra) {
        this.msgExtra = msgExtra;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setfOid(Long fOid) {
        this.fOid = fOid;
    }
}
