/*
 * Has the same unread-summary shape as UnReadConversation, but is keyed by a friend's
 * UserInfoDtoP: unread count, last message and all messages.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UnReadFriendDtoP {
    @Tag(1)
    private UserInfoDtoP userInfo;

    /**
     * 消息未读数
     */
    @Tag(2)
    private Integer unReadMsgCount;

    /**
     * Unlike UnReadConversation, the count has only Lombok's setter, so it can hold null.
     */
    @Tag(3)
    private MsgDtoP lastMsg;

    /**
     * 所有消息
     */
    @Tag(4)
    private List<MsgDtoP> allMsgs;

    @Override
    public String toString() {
        return "UnReadFriendDtoP{" +
                "userInfo=" + userInfo +
                ", unReadMsgCount=" + unReadMsgCount +
                ", lastMsg=" + lastMsg +
                ", allMsgs=" + allMsgs +
                '}';
    }
}
