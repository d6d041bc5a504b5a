/*
 * Popup response holding a list of reward entries and a tips text; the list's element type is raw,
 * so each entry's payload is typed as Object.
 */
package com.heytap.game.instant.platform.proto.activity.welfare;

import io.protostuff.Tag;

import java.util.List;

/**
 * 福利奖励弹窗
 */

public class WelfareRewardPopupRsp {

    @Tag(1)
    private List<WelfareRewardPopupDTO> rewardPopupDTOList;

    @Tag(2)
    private String tipsContent;

    @Override
    public String toString() {
        return "WelfareRewardPopupRsp{" +
                "rewardPopupDTOList=" + rewardPopupDTOList +
                ", tipsContent='" + tipsContent + '\'' +
                '}';
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this response; it is
     * null when never set.
     */
    public List<WelfareRewardPopupDTO> getRewardPopupDTOList() {
        return rewardPopupDTOList;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public void setRewardPopupDTOList(List<WelfareRewardPopupDTO> rewardPopupDTOList) {
        this.rewardPopupDTOList = rewardPopupDTOList;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }
}
