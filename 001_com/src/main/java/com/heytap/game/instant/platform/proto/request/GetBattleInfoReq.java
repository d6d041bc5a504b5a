/*
 * Requests battle information keyed by package name and pkUid, encoded as protostuff tags 1 and 2,
 * with no checks on either value.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class GetBattleInfoReq {

    @Tag(1)
    private String pkgName;

    /**
     * Renumbering tag 2 breaks compatibility with requests that are already encoded.
     */
    @Tag(2)
    private String pkUid;

    @Override
    public String toString() {
        return "GetBattleInfoReq{" +
                "pkgName='" + pkgName + '\'' +
                ", pkUid='" + pkUid + '\'' +
                '}';
    }


    public String getPkUid() {
        return pkUid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkUid(String pkUid) {
        this.pkUid = pkUid;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
