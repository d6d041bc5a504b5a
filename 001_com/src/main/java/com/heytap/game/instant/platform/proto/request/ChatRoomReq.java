/*
 * Reports chat-room state towards one friend: the friend id plus the integer codes microStatus and
 * userStatus, encoded as protostuff tags 1 to 3.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class ChatRoomReq {

    @Tag(1)
    private String friendId;

    /**
     * Both status fields are primitive ints, so an unset status reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    @Tag(2)
    private int microStatus;

    @Tag(3)
    private int userStatus;

    @Override
    public String toString() {
        return "ChatRoomReq{" +
                "friendId='" + friendId + '\'' +
                ", microStatus='" + microStatus + '\'' +
                ", userStatus='" + userStatus + '\'' +
                '}';
    }

    public String getFriendId() {
        return friendId;
    }

    public int getMicroStatus() {
        return microStatus;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setMicroStatus(int microStatus) {
        this.microStatus = microStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
