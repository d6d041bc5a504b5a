package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

/**
 * Both ids are primitive longs, so an unset id reads as 0.
 */
public class UserFriendRelationInfoRsp {
    @Tag(1)
    private long oid;
    @Tag(2)
    private long foid;
    /**
     * role is a plain int whose values are defined by the callers, and it defaults to 0 when
     * unset.
     */
    @Tag(3)
    private int role;

    @Override
    public String toString() {
        return "UserFriendRelationInfoRsp{" +
                "oid=" + oid +
                ", foid=" + foid +
                ", role=" + role +
                '}';
    }

    public long getFoid() {
        return foid;
    }

    public long getOid() {
        return oid;
    }

    public int getRole() {
        return role;
    }

    public void setFoid(long foid) {
        this.foid = foid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
