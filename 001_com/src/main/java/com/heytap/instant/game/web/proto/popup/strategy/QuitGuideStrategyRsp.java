/*
 * Carries the quit-guide popup strategy: the base popup fields plus a list of per-channel daily
 * display limits, one QuitGuideChannelLimitInfo per entry.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import io.protostuff.Tag;

import java.util.List;

public class QuitGuideStrategyRsp extends PopupStrategyRsp{

    @Tag(101)
    private List<QuitGuideChannelLimitInfo> quitGuideChannelLimitInfoList;

    @Override
    public String toString() {
        // Prints each list entry through QuitGuideChannelLimitInfo's toString and leaves out the
        // base fields.
        return "QuitGuideStrategyRsp{" +
                "quitGuideChannelLimitInfoList=" + quitGuideChannelLimitInfoList +
                '}';
    }

    public List<QuitGuideChannelLimitInfo> getQuitGuideChannelLimitInfoList() {
        return quitGuideChannelLimitInfoList;
    }

    public void setQuitGuideChannelLimitInfoList(List<QuitGuideChannelLimitInfo> quitGuideChannelLimitInfoList) {
        this.quitGuideChannelLimitInfoList = quitGuideChannelLimitInfoList;
    }
}
