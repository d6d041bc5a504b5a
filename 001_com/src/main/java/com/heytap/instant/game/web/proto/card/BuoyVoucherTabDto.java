package com.heytap.instant.game.web.proto.card;

import com.heytap.game.instant.platform.proto.response.QueryUserVoucherPageRsp;

import io.protostuff.Tag;

/**
 * 券页签 (tabType 1): the user's vouchers.
 */
public class BuoyVoucherTabDto extends BaseBuoyTabDto {

    @Tag(51)
    private QueryUserVoucherPageRsp userVoucherPageRsp;

    @Override
    public String toString() {
        return "BuoyVoucherTabDto{" +
                "userVoucherPageRsp=" + userVoucherPageRsp +
                "} " + super.toString();
    }

    public QueryUserVoucherPageRsp getUserVoucherPageRsp() {
        return userVoucherPageRsp;
    }
}
