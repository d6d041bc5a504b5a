/*
 * Voice room response carrying the room's members as RoomUserStatus entries (tag 1) and the room's
 * agoraToken string (tag 2).
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.RoomUserStatus;

import io.protostuff.Tag;

import java.util.List;

public class ChatRoomRsp {

    /**
     * 语音房成员
     */
    @Tag(1)
    private List<RoomUserStatus> boxUser;

    /**
     * 语音房agoraToken
     */
    @Tag(2)
    private String agoraToken;

    /**
     * Includes the agoraToken in full, so logging this object writes the token out.
     */
    @Override
    public String toString() {
        return "ChatRoomRsp{" +
                "boxUser=" + boxUser +
                ", agoraToken='" + agoraToken + '\'' +
                '}';
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public List<RoomUserStatus> getBoxUser() {
        return boxUser;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    /**
     * Stores the given list itself, and a null list is kept as null.
     */
    public void setBoxUser(List<RoomUserStatus> boxUser) {
        this.boxUser = boxUser;
    }
}
