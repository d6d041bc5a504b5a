/*
 * Carries the interest-tag popup strategy: the base popup fields, a popup time, an isPopup flag
 * and the list of tags to offer. isPopup is an Integer, not a boolean, so it can hold null or any
 * integer rather than just two states.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import io.protostuff.Tag;

import java.util.List;

public class InterestTagStrategyRsp extends PopupStrategyRsp{

    //兴趣标签弹窗时间
    @Tag(101)
    private Integer popupTime;
    //兴趣标签是否弹窗
    @Tag(102)
    private Integer isPopup;
    //兴趣标签列表
    @Tag(103)
    private List<InterestTag> interestTag;

    @Override
    public String toString() {
        return "InterestTagStrategyRsp{" +
                "popupTime=" + popupTime +
                ", isPopup=" + isPopup +
                ", interestTag=" + interestTag +
                '}';
    }

    public List<InterestTag> getInterestTag() {
        return interestTag;
    }

    public Integer getIsPopup() {
        return isPopup;
    }

    public Integer getPopupTime() {
        return popupTime;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object.
     */
    public void setInterestTag(List<InterestTag> interestTag) {
        this.interestTag = interestTag;
    }

    public void setIsPopup(Integer isPopup) {
        this.isPopup = isPopup;
    }

    public void setPopupTime(Integer popupTime) {
        this.popupTime = popupTime;
    }
}
