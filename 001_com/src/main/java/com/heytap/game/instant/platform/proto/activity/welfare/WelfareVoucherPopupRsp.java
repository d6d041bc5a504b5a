/*
 * Voucher popup response that wraps one WelfareVoucherRsp together with a title and content for
 * the tip shown with it; all three are tagged for protostuff and may be null.
 */
package com.heytap.game.instant.platform.proto.activity.welfare;

import io.protostuff.Tag;

/**
 * 福利代金券弹窗
 */

public class WelfareVoucherPopupRsp {

    @Tag(1)
    private WelfareVoucherRsp welfareVoucherRsp;

    @Tag(2)
    private String tipsTitle;

    @Tag(3)
    private String tipsContent;

    /**
     * Nests the voucher's own toString output, or prints "null" when no voucher is set.
     */
    @Override
    public String toString() {
        return "WelfareVoucherPopupRsp{" +
                "welfareVoucherRsp=" + welfareVoucherRsp +
                ", tipsTitle='" + tipsTitle + '\'' +
                ", tipsContent='" + tipsContent + '\'' +
                '}';
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public String getTipsTitle() {
        return tipsTitle;
    }

    /**
     * Returns the held nested object rather than a copy, so edits to it also change this response.
     */
    public WelfareVoucherRsp getWelfareVoucherRsp() {
        return welfareVoucherRsp;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public void setWelfareVoucherRsp(WelfareVoucherRsp welfareVoucherRsp) {
        this.welfareVoucherRsp = welfareVoucherRsp;
    }
}
