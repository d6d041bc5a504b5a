/*
 * Asks for the relation between the current user (uid) and one other user (fUid), such as friend
 * or blacklisted; both ids are sent as protostuff strings under tags 1 and 2.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

/**
 * 查询跟某个好友下的关系，为好友关系或黑名单
 */
public class UserFriendRelationReq {
    /**
     * 当前用户的oid
     */
    @Tag(1)
    private String uid;
    /**
     * 好友的oid
     */
    @Tag(2)
    private String fUid;

    @Override
    public String toString() {
        return "UserFriendRelationReq{" +
                "uid='" + uid + '\'' +
                ", fUid='" + fUid + '\'' +
                '}';
    }

    public String getUid() {
        return uid;
    }

    /**
     * Named getfUid, keeping the field's lowercase-f spelling, which bean introspection maps to
     * the property fUid.
     */
    public String getfUid() {
        return fUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setfUid(String fUid) {
        this.fUid = fUid;
    }
}
