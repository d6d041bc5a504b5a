/*
 * Bundles a string result, an Integer message id and raw byte content into one response. It has no
 * protostuff tags and is marked Serializable instead.
 */
package com.heytap.game.instant.platform.proto.response;

import java.io.Serializable;
import java.util.Arrays;

public class CommonRpcRsp implements Serializable {
    private String ret;
    private Integer msgId;
    /**
     * The array is stored and returned by reference, so later changes a caller makes to it are
     * seen here; toString prints it byte by byte as signed decimals, such as [1, -2].
     */
    private byte[] content;

    public CommonRpcRsp() {

    }

    public CommonRpcRsp(String ret, Integer msgId, byte[] content) {
        this.ret = ret;
        this.msgId = msgId;
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }

    public Integer getMsgId() {
        return msgId;
    }

    public String getRet() {
        return ret;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void setMsgId(Integer msgId) {
        this.msgId = msgId;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return "CommonRpcRsp{" +
                "ret='" + ret + '\'' +
                ", msgId=" + msgId +
                ", content=" + Arrays.toString(content) +
                '}';
    }
}
