package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.UnReadConversation;
import com.heytap.game.instant.platform.proto.common.UnReadFriendDtoP;

import io.protostuff.Tag;

import java.util.List;

/**
 * Both lists may be null when unset, and callers should check for null before iterating.
 */
public class UnReadFriendRsp {

    @Tag(1)
    private List<UnReadFriendDtoP> unReadFriends;

    @Tag(2)
    private List<UnReadConversation> unReadConversations;

    /**
     * Printing the lists relies on the toString of each element type.
     */
    @Override
    public String toString() {
        return "UnReadFriendRsp{" +
                "unReadFriends=" + unReadFriends +
                ", unReadConversations=" + unReadConversations +
                '}';
    }

    public List<UnReadConversation> getUnReadConversations() {
        return unReadConversations;
    }

    public List<UnReadFriendDtoP> getUnReadFriends() {
        return unReadFriends;
    }

    public void setUnReadConversations(List<UnReadConversation> unReadConversations) {
        this.unReadConversations = unReadConversations;
    }

    public void setUnReadFriends(List<UnReadFriendDtoP> unReadFriends) {
        this.unReadFriends = unReadFriends;
    }
}
