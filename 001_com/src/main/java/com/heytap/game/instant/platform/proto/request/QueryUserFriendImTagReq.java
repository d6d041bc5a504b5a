/*
 * Pairs two Long ids, oid and foid, in a protostuff message under tags 1 and 2, plus accessors and
 * a toString.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class QueryUserFriendImTagReq {
    @Tag(1)
    private Long oid;
    @Tag(2)
    private Long foid;

    /**
     * An unset id prints as null.
     */
    @Override
    public String toString() {
        return "QueryUserFriendImTagReq{" +
                "oid=" + oid +
                ", foid=" + foid +
                '}';
    }

    public Long getFoid() {
        return foid;
    }

    public Long getOid() {
        return oid;
    }

    public void setFoid(Long foid) {
        this.foid = foid;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }
}
