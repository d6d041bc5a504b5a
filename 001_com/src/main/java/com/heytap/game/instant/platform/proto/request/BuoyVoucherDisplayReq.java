/*
 * Asks for voucher display data for one package, carrying the package name and a token as
 * protostuff tags 1 and 2.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class BuoyVoucherDisplayReq {

    @Tag(1)
    private String pkgName;

    /**
     * Keep this number at 2 so that requests already encoded stay readable by both sides.
     */
    @Tag(2)
    private String token;

    @Override
    public String toString() {
        return "BuoyVoucherDisplayReq{" +
                "pkgName='" + pkgName + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getToken() {
        return token;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
