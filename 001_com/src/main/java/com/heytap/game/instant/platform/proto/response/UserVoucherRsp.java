package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

/**
 * All fields are boxed, so null marks a value the server did not fill, which is distinct from
 * zero.
 */
public class UserVoucherRsp {

    @Tag(1)
    private List<VoucherInfoPbRsp> voucherInfos;


    @Tag(2)
    private Long usedTotalEffectTime;

    @Tag(3)
    private Integer totalAdvent;

    /**
     * systemTime carries the server clock, so clients can judge voucher validity against the
     * server time rather than the device time.
     */
    @Tag(4)
    private Long systemTime;

    @Override
    public String toString() {
        return "UserVoucherRsp{" +
                "voucherInfos=" + voucherInfos +
                ", usedTotalEffectTime=" + usedTotalEffectTime +
                ", totalAdvent=" + totalAdvent +
                ", systemTime=" + systemTime +
                '}';
    }

    public Long getSystemTime() {
        return systemTime;
    }

    public Integer getTotalAdvent() {
        return totalAdvent;
    }


    public Long getUsedTotalEffectTime() {
        return usedTotalEffectTime;
    }

    public List<VoucherInfoPbRsp> getVoucherInfos() {
        return voucherInfos;
    }

    public void setSystemTime(Long systemTime) {
        this.systemTime = systemTime;
    }

    public void setTotalAdvent(Integer totalAdvent) {
        this.totalAdvent = totalAdvent;
    }

    public void setUsedTotalEffectTime(Long usedTotalEffectTime) {
        this.usedTotalEffectTime = usedTotalEffectTime;
    }

    public void setVoucherInfos(List<VoucherInfoPbRsp> voucherInfos) {
        this.voucherInfos = voucherInfos;
    }
}
