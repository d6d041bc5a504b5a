/*
 * Carries a String id and a ConversationInfo under protostuff tags 1 and 2, with plain accessors
 * for each.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.ConversationInfo;

import io.protostuff.Tag;

public class IMConversaionRsp {
    @Tag(1)
    private String id;
    @Tag(2)
    private ConversationInfo conversation;

    public ConversationInfo getConversation() {
        return conversation;
    }

    public void setConversation(ConversationInfo conversation) {
        this.conversation = conversation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The id is printed under the label fOid, so log searches for this value should look for
        // that label.
        return "IMConversaionRsp{" +
                "fOid=" + id +
                ", conversation=" + conversation +
                '}';
    }
}
