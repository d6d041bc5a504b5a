package com.heytap.instant.game.web.proto.gamegift;

import io.protostuff.Tag;

/**
 * 礼包领取结果
 */
public class GiftGrantRsp {

    /**
     * 兑换码
     */
    @Tag(1)
    private String redeemCode;

    @Override
    public String toString() {
        return "GiftGrantRsp{" +
                "redeemCode='" + redeemCode + '\'' +
                '}';
    }

    public String getRedeemCode() {
        return redeemCode;
    }
}
