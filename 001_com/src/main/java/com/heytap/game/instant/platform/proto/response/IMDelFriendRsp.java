/*
 * Carries a Long fOid and a boolean delResult under protostuff tags 1 and 2. delResult reads false
 * when unset, and its getter uses the is prefix.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class IMDelFriendRsp {
    @Tag(1)
    private Long fOid;
    @Tag(2)
    private boolean delResult;

    public Long getfOid() {
        return fOid;
    }

    public boolean isDelResult() {
        return delResult;
    }

    public void setDelResult(boolean delResult) {
        this.delResult = delResult;
    }

    public void setfOid(Long fOid) {
        this.fOid = fOid;
    }

    @Override
    public String toString() {
        return "IMDelFriendRsp{" +
                "fOid=" + fOid +
                ", delResult=" + delResult +
                '}';
    }
}
