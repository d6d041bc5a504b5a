/*
 * Protostuff message carrying an opaque byte payload to broadcast, plus a flag for leaving the
 * sender out; the @Tag numbers fix the wire field numbers.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.ByteString;
import io.protostuff.Tag;

public class BroadCast {

    @Tag(1)
    private ByteString msgContent;

    /**
     * A newly constructed instance starts with true, so the sender is excluded unless the flag is
     * cleared.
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
        return "BroadCast{" +
                "msgContent=" + msgContent +
                ", excepteSelf=" + excepteSelf +
                '}';
    }
}
