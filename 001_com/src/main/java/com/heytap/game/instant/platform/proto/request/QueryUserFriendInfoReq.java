/*
 * Carries the caller's uid and token together with a friend's uid as a three-field protostuff
 * message keyed by tags 1 to 3, with accessors and a toString.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class QueryUserFriendInfoReq {

    @Tag(1)
    private String uid;
    @Tag(2)
    private String token;
    @Tag(3)
    private String friendUid;

    /**
     * Unset quoted fields print as 'null', which reads the same as the literal string "null".
     */
    @Override
    public String toString() {
        return "QueryUserFriendInfoReq{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", friendUid='" + friendUid + '\'' +
                '}';
    }

    public String getFriendUid() {
        return friendUid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setFriendUid(String friendUid) {
        this.friendUid = friendUid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
