package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

/**
 * 玩家未领取卡券
 */
public class UserNotClaimedVoucherRsp {

    /**
     * This type has no toString, so logging it prints only the object identity.
     */
    @Tag(1)
    private List<KebiConfigVoucherInfo> vouchers;

    public List<KebiConfigVoucherInfo> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<KebiConfigVoucherInfo> vouchers) {
        this.vouchers = vouchers;
    }
}
