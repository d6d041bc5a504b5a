/*
 * Carries a friend application between two user ids, serialized by protostuff, where each @Tag
 * number fixes the field's identity on the wire.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class ApplyFriendReq {

    @Tag(1)
    private String uid;

    /**
     * Keep tag 2 fixed, because changing it stops peers that use the old number from decoding this
     * field.
     */
    @Tag(2)
    private String fUid;

    @Override
    public String toString() {
        return "ApplyFriendReq{" +
                "uid='" + uid + '\'' +
                ", fUid='" + fUid + '\'' +
                '}';
    }

    public String getUid() {
        return uid;
    }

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
