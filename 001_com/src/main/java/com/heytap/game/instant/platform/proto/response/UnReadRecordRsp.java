package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.ConversationInfo;
import com.heytap.game.instant.platform.proto.common.MsgDtoP;
import com.heytap.game.instant.platform.proto.common.UserInfoDtoP;

import io.protostuff.Tag;

import java.util.List;

/**
 * friendInfo and conversationInfo are separate fields, so a response can carry either one, both,
 * or neither next to the unread messages.
 */
public class UnReadRecordRsp {

    @Tag(1)
    private List<MsgDtoP> unReadMsgs;

    @Tag(2)
    private UserInfoDtoP friendInfo;

    @Tag(3)
    private ConversationInfo conversationInfo;

    /**
     * The message list is printed in full, so logging this object can produce long output.
     */
    @Override
    public String toString() {
        return "UnReadRecordRsp{" +
                "unReadMsgs=" + unReadMsgs +
                ", friendInfo=" + friendInfo +
                ", conversationInfo=" + conversationInfo +
                '}';
    }

    public ConversationInfo getConversationInfo() {
        return conversationInfo;
    }

    public UserInfoDtoP getFriendInfo() {
        return friendInfo;
    }

    public List<MsgDtoP> getUnReadMsgs() {
        return unReadMsgs;
    }

    public void setConversationInfo(ConversationInfo conversationInfo) {
        this.conversationInfo = conversationInfo;
    }

    public void setFriendInfo(UserInfoDtoP friendInfo) {
        this.friendInfo = friendInfo;
    }

    public void setUnReadMsgs(List<MsgDtoP> unReadMsgs) {
        this.unReadMsgs = unReadMsgs;
    }
}
