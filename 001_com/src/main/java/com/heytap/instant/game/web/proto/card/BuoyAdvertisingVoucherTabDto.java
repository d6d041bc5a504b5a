package com.heytap.instant.game.web.proto.card;

import com.heytap.game.instant.platform.proto.response.QueryAdvertisingVoucherPageRsp;

import io.protostuff.Tag;

/**
 * 免广告券页签 (tabType 3): the user's ad-free vouchers.
 */
public class BuoyAdvertisingVoucherTabDto extends BaseBuoyTabDto {

    @Tag(51)
    private QueryAdvertisingVoucherPageRsp advertisingVoucherPageRsp;

    @Override
    public String toString() {
        return "BuoyAdvertisingVoucherTabDto{" +
                "advertisingVoucherPageRsp=" + advertisingVoucherPageRsp +
                "} " + super.toString();
    }

    public QueryAdvertisingVoucherPageRsp getAdvertisingVoucherPageRsp() {
        return advertisingVoucherPageRsp;
    }
}
