/*
 * Protostuff request to multicast an opaque payload, with a flag to exclude the sender; its fields
 * and tags match BroadCast exactly.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.ByteString;
import io.protostuff.Tag;

public class MultiCastReq {
    @Tag(1)
    private ByteString msgContent;

    /**
     * Starts true on construction, so a request built without calling setExcepteSelf leaves the
     * sender out.
     */
    @Tag(2)
    private boolean excepteSelf = true;

    public ByteString getMsgContent() {
        return msgContent;
    }


    public boolean isExcepteSelf() {
        return excepteSelf;
    }

    public void setExcepteSelf(boolean excepteSelf) {
        this.excepteSelf = excepteSelf;
    }

    public void setMsgContent(ByteString msgContent) {
        this.msgContent = msgContent;
    }

    @Override
    public String toString() {
        return "MultiCastReq{" +
                "msgContent=" + msgContent +
                ", excepteSelf=" + excepteSelf +
                '}';
    }
}
