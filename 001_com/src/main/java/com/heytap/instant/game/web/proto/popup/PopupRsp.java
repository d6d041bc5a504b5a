/*
 * Base popup response with a result code, title, content, footer, display count and popup id at
 * protostuff tags 1 to 6. FeedbackPopupRsp, RefundPopupRsp, SubscribePopupRsp and TextPopupRsp
 * extend it and place their own fields at tags 101 and up. Three of them call this toString to
 * print the shared part.
 */
package com.heytap.instant.game.web.proto.popup;

import io.protostuff.Tag;

/**
 * 弹窗响应实体
 */
public class PopupRsp {


    /**
     * 错误码
     */
    @Tag(1)
    private Integer code;

    /**
     * 主标题
     */
    @Tag(2)
    private String title;

    /**
     * 内容值
     */
    @Tag(3)
    private String content;

    /**
     * 底部栏内容
     */
    @Tag(4)
    private String footer;

    /**
     * 弹窗展示次数
     */
    @Tag(5)
    private Integer showCount;

    /**
     * 弹窗id
     */
    @Tag(6)
    private Long popupId;

    @Override
    public String toString() {
        return "PopupRsp{" +
                "code=" + code +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", footer='" + footer + '\'' +
                ", showCount=" + showCount +
                ", popupId=" + popupId +
                '}';
    }

    public Integer getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getFooter() {
        return footer;
    }

    public Long getPopupId() {
        return popupId;
    }

    /**
     * showCount is a boxed Integer, so null means the count was not sent, which is different from
     * a count of 0.
     */
    public Integer getShowCount() {
        return showCount;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setPopupId(Long popupId) {
        this.popupId = popupId;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
