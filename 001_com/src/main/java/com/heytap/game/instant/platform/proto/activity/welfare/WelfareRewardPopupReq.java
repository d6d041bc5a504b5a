/*
 * Request for a reward popup carrying a login token, a package name and a boxed welfare id, any of
 * which may be null.
 */
package com.heytap.game.instant.platform.proto.activity.welfare;

import io.protostuff.Tag;

/**
 * Declaration order differs from tag order, since pkgName is tag 2 but declared first; protostuff
 * goes by the tag numbers, so reordering declarations is harmless while renumbering breaks
 * existing peers.
 */
public class WelfareRewardPopupReq {

    /**
     * 包名
     */
    @Tag(2)
    private String pkgName;

    /**
     * 登录凭证token
     */
    @Tag(1)
    private String token;

    @Tag(3)
    private Long welfareId;


    @Override
    public String toString() {
        return "WelfareRewardPopupReq{" +
                "token='" + token + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", welfareId=" + welfareId +
                '}';
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getToken() {
        return token;
    }

    public Long getWelfareId() {
        return welfareId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWelfareId(Long welfareId) {
        this.welfareId = welfareId;
    }
}
