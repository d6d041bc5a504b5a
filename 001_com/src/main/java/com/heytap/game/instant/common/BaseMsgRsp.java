package com.heytap.game.instant.common;

import io.protostuff.Tag;

/**
 * 消息应答基类: result code (see RCodeType) and message. Tags 1 to 10 belong to this class;
 * subclasses start at 11.
 */
public class BaseMsgRsp {

    @Tag(1)
    protected int code;

    @Tag(2)
    protected String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
