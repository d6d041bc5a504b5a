/*
 * Carries the popup strategy for this notice: the base popup fields, a popup-timing code, a popup
 * state code and the user's voucher query response. The response is nested as a whole object, so
 * its own fields travel inside tag 102.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import com.heytap.game.instant.platform.proto.response.QueryUserVoucherPageRsp;

import io.protostuff.Tag;

public class KeBiNoticeStrategyRsp extends PopupStrategyRsp{

    //弹窗时机
    @Tag(101)
    private Integer popupOpportunity;
    //用户代金券查询响应
    @Tag(102)
    private QueryUserVoucherPageRsp queryUserVoucherPageRsp;
    //弹窗状态
    @Tag(103)
    private Integer popupState;

    @Override
    public String toString() {
        // Logs popupOpportunity under the key popupTime, so searches of logged output must use
        // that key. The nested voucher response is printed through its own toString.
        return "KeBiNoticeStrategyRsp{" +
                "popupTime=" + popupOpportunity +
                ", queryUserVoucherPageRsp=" + queryUserVoucherPageRsp +
                ", popupState=" + popupState +
                '}';
    }

    public Integer getPopupOpportunity() {
        return popupOpportunity;
    }

    public Integer getPopupState() {
        return popupState;
    }

    public QueryUserVoucherPageRsp getQueryUserVoucherPageRsp() {
        return queryUserVoucherPageRsp;
    }

    public void setPopupOpportunity(Integer popupOpportunity) {
        this.popupOpportunity = popupOpportunity;
    }

    public void setPopupState(Integer popupState) {
        this.popupState = popupState;
    }

    public void setQueryUserVoucherPageRsp(QueryUserVoucherPageRsp queryUserVoucherPageRsp) {
        this.queryUserVoucherPageRsp = queryUserVoucherPageRsp;
    }
}
