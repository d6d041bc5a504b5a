/*
 * Extends the base popup response with a list of rating options at tag 101 and a feedback hint at
 * tag 102. These tags are numbered above the parent's tags 1 to 6, so the two sets do not overlap
 * in one message.
 */
package com.heytap.instant.game.web.proto.popup;

import io.protostuff.Tag;

import java.util.List;

/**
 * @description 评价弹窗响应实体
 */
public class FeedbackPopupRsp extends PopupRsp {

    /**
     * 评价列表
     */
    @Tag(101)
    private List<OptionRsp> optionRsps;

    /**
     * 反馈提示
     */
    @Tag(102)
    private String feedbackTips;

    @Override
    public String toString() {
        // Unlike the refund, subscribe and text popups, this prints only its own two fields. The
        // inherited title, content and other PopupRsp fields are left out.
        return "FeedbackPopupRsp{" +
                "optionRsps=" + optionRsps +
                ", feedbackTips='" + feedbackTips + '\'' +
                '}';
    }

    public String getFeedbackTips() {
        return feedbackTips;
    }

    public List<OptionRsp> getOptionRsps() {
        return optionRsps;
    }

    public void setFeedbackTips(String feedbackTips) {
        this.feedbackTips = feedbackTips;
    }

    public void setOptionRsps(List<OptionRsp> optionRsps) {
        this.optionRsps = optionRsps;
    }
}
