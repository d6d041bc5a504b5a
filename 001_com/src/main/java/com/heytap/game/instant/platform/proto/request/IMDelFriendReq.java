/*
 * Identifies the friend to remove by one Long fOid, sent as protostuff tag 1, and an unset value
 * stays null.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class IMDelFriendReq {

    @Tag(1)
    private Long fOid;

    @Override
    public String toString() {
        return "IMDelFriendReq{" +
                "fOid=" + fOid +
                '}';
    }

    public Long getfOid() {
        return fOid;
    }

    public void setfOid(Long fOid) {
        this.fOid = fOid;
    }
}
