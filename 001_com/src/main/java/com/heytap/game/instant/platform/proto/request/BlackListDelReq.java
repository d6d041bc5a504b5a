/*
 * Names the blacklisted entry to delete by its Long fOid, which protostuff sends as tag 1.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class BlackListDelReq {

    /**
     * Boxed, so an absent value stays null instead of 0.
     */
    @Tag(1)
    private Long fOid;

    @Override
    public String toString() {
        return "BlackListDelReq{" +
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
