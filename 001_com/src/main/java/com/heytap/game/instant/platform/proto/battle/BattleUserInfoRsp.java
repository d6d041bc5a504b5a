/*
 * Returns one user's relation to a friend as a protostuff message: the user's oid, the friend's
 * oid and an int relation code whose meaning is not defined here.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

public class BattleUserInfoRsp {
    /**
     * 用户id
     */
    @Tag(1)
    private String oid;

    /**
     * 好友id
     */
    @Tag(2)
    private String fOid;
    /**
     * 用户和好友的关系
     */
    @Tag(3)
    private int relation;

    @Override
    public String toString() {
        return "BattleUserInfoRsp{" +
                "oid=" + oid +
                ", fOid=" + fOid +
                ", relation=" + relation +
                '}';
    }

    public String getOid() {
        return oid;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * The getter and setter keep the lowercase f of the field name fOid.
     */
    public String getfOid() {
        return fOid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setfOid(String fOid) {
        this.fOid = fOid;
    }
}
