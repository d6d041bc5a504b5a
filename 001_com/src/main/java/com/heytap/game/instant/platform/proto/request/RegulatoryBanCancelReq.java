/*
 * Holds just an app id and a ban type code as nullable boxed values, with no protostuff tags and
 * no toString override.
 */
package com.heytap.game.instant.platform.proto.request;

public class RegulatoryBanCancelReq {
    private Long appId;
    private Integer banType;

    public Long getAppId() {
        return appId;
    }

    public Integer getBanType() {
        return banType;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setBanType(Integer banType) {
        this.banType = banType;
    }
}
