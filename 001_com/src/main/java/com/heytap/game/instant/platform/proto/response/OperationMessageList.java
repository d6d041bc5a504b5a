/*
 * Pairs a message list with an end flag for protostuff encoding. The two-argument constructor sets
 * both at once, and the setters change them one at a time.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

public class OperationMessageList {
    /**
     * 消息列表
     */
    @Tag(1)
    private List msgList;

    /**
     * 是否结束
     */
    @Tag(2)
    private boolean end;

    /**
     * Leaves msgList null and end false. Declaring the two-argument constructor removes Java's
     * implicit default constructor, so this explicit one is what still allows new
     * OperationMessageList().
     */
    public OperationMessageList() {
    }

    @Override
    public String toString() {
        return "OperationMessageList{" +
                "msgList=" + msgList +
                ", end=" + end +
                '}';
    }

    /**
     * Stores the list reference as given. Because the List is raw, the element type is not checked
     * here or by the getter.
     */
    public OperationMessageList(List msgList,boolean end) {
        this.msgList = msgList;
        this.end = end;
    }

    public boolean getEnd() {
        return this.end;
    }

    public List getMsgList() {
        return this.msgList;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setMsgList(List msgList) {
        this.msgList = msgList;
    }
}
