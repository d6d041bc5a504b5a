/*
 * Wraps a response: a result code string, a message ID, the body as a ByteString and a version
 * string. It also implements Serializable, so it can go through Java serialization as well as
 * protostuff.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.ByteString;
import io.protostuff.Tag;

import java.io.Serializable;

public class CommonRsp implements Serializable {

    @Tag(1)
    private String ret;

    /**
     * Boxed Integer, unlike the primitive int msgId in CommonReq, so it can be null when unset.
     */
    @Tag(2)
    private Integer msgId;

    @Tag(3)
    private ByteString content;


    @Tag(4)
    private String version;

    public CommonRsp() {
    }

    @Override
    public String toString() {
        return "CommonRsp{" +
                "ret='" + ret + '\'' +
                ", msgId=" + msgId +
                ", content=" + content +
                ", version='" + version + '\'' +
                '}';
    }

    /**
     * Sets every field except version, which stays null until setVersion is called.
     */
    public CommonRsp(String ret, Integer msgId, ByteString content) {
        this.ret = ret;
        this.msgId = msgId;
        this.content = content;
    }

    public ByteString getContent() {
        return content;
    }

    public Integer getMsgId() {
        return msgId;
    }

    public String getRet() {
        return ret;
    }

    public String getVersion() {
        return version;
    }

    public void setContent(ByteString content) {
        this.content = content;
    }

    public void setMsgId(Integer msgId) {
        this.msgId = msgId;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
