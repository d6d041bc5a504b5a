/*
 * Wraps a client request: an int message ID, the body as raw bytes in a ByteString, and a version
 * string. The body is held undecoded here.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.ByteString;
import io.protostuff.Tag;

public class CommonReq {

    /**
     * Uses the fully qualified annotation, while version uses the imported Tag; both name the same
     * io.protostuff.Tag.
     */
    @io.protostuff.Tag(2)
    private ByteString msgContent;

    /**
     * Primitive int, so an unset ID reads as 0.
     */
    @io.protostuff.Tag(1)
    private int msgId;

    @Tag(3)
    private String version;

    public ByteString getMsgContent() {
        return msgContent;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getVersion() {
        return version;
    }

    public void setMsgContent(ByteString msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    @Override
    public String toString() {
        return "CommonReq{" +
                "msgId=" + msgId +
                ", msgContent=" + msgContent +
                ", version='" + version + '\'' +
                '}';
    }
}
