/*
 * Request to grant one gift: appId selects the game, giftId selects the gift, and token travels
 * with them under Protostuff tag 2.
 */
package com.heytap.instant.game.web.proto.gamegift;

import io.protostuff.Tag;

public class GiftGrantReq {
    //穿山甲ID
    @Tag(1)
    private Long appId;
    @Tag(2)
    private String token;
    //礼包ID
    @Tag(3)
    private Long giftId;

    /**
     * All three fields are wrapper types, so unset values come back as null and must be checked
     * before unboxing.
     */
    public Long getAppId() {
        return appId;
    }

    public Long getGiftId() {
        return giftId;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setGiftId(Long giftId) {
        this.giftId = giftId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "GameGift{" +
                "appId=" + appId +
                ", token='" + token + '\'' +
                ", giftId=" + giftId +
                '}';
    }
}
