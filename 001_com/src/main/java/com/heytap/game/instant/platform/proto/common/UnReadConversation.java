/*
 * Summarizes a conversation that has unread messages: its info, the unread count, the last message
 * and the full message list. The count has a hand-written setter that maps null to 0. Lombok's
 * @Setter generates no setUnReadMsgCount, because a method of that name already exists.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UnReadConversation {

    /**
     * 会话信息
     */
    @Tag(1)
    private ConversationInfo conversationInfo;

    // null is stored as 0
    public void setUnReadMsgCount(Integer count){
        // For example, setUnReadMsgCount(null) followed by getUnReadMsgCount() yields 0, not null.
        if(null == count) {
            this.unReadMsgCount = 0;
        } else {
            this.unReadMsgCount = count.intValue();
        }
    }

    /**
     * 消息未读数
     */
    @Tag(2)
    private Integer unReadMsgCount;


    @Tag(3)
    private MsgDtoP lastMsg;
    /**
     * 所有消息
     */
    @Tag(4)
    private List<MsgDtoP> allMsgs;

    @Override
    public String toString() {
        return "UnReadConversation{" +
                "conversationInfo=" + conversationInfo +
                ", unReadMsgCount=" + unReadMsgCount +
                ", lastMsg=" + lastMsg +
                ", allMsgs=" + allMsgs +
                '}';
    }
}
