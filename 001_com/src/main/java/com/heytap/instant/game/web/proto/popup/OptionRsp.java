/*
 * Holds one rating choice for the feedback popup, with a boxed Integer index at tag 1 and its
 * display text at tag 2. Instances are listed in FeedbackPopupRsp's option list.
 */
package com.heytap.instant.game.web.proto.popup;

import io.protostuff.Tag;

/**
 * 评价弹窗评价选项
 */
public class OptionRsp {

    /**
     * 选项序号
     */
    @Tag(1)
    private Integer optionIndex;

    /**
     * 选项值
     */
    @Tag(2)
    private String optionContent;

    @Override
    public String toString() {
        return "OptionRsp{" +
                "optionIndex=" + optionIndex +
                ", optionContent='" + optionContent + '\'' +
                '}';
    }

    public String getOptionContent() {
        return optionContent;
    }

    /**
     * The index is not checked against the list position. Ordering and uniqueness depend entirely
     * on whoever fills the list.
     */
    public Integer getOptionIndex() {
        return optionIndex;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public void setOptionIndex(Integer optionIndex) {
        this.optionIndex = optionIndex;
    }
}
