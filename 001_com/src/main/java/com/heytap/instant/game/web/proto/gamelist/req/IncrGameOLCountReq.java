/*
 * Carries a user id, a package name, a play type and a count as a protostuff message for an
 * increment request. The class only stores these values.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class IncrGameOLCountReq {

    @Tag(1)
    private String uid;

    @Tag(2)
    private String pkgName;

    /**
     * A primitive int, so it reads 0 when never set and cannot hold null, unlike the boxed count.
     */
    @Tag(3)
    private int playType;

    @Tag(4)
    private Long count;

    @Override
    public String toString() {
        // Fields print in a different order from their tag numbers, with count before playType.
        return "IncrGameOLCountReq{" +
                "uid='" + uid + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", count=" + count +
                ", playType=" + playType +
                '}';
    }

    public Long getCount() {
        return count;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getPlayType() {
        return playType;
    }

    public String getUid() {
        return uid;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
