/*
 * Carries a long oid, a String uid and an int resourceId under protostuff tags 1 to 3. The numeric
 * fields are primitives, so unset values read 0 rather than null, and toString quotes only uid.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class IMSearchFriendRsp {
    @Tag(1)
    private long oid;
    @Tag(2)
    private String uid;
    @Tag(3)
    private int resourceId;

    public long getOid() {
        return oid;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getUid() {
        return uid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "IMSearchFriendRsp{" +
                "oid=" + oid +
                ", uid='" + uid + '\'' +
                ", resourceId=" + resourceId +
                '}';
    }
}
