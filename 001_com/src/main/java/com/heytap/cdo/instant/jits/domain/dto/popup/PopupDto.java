/*
 * Base popup payload with the fields all the popup DTOs here share: type code, title, content,
 * footer, display count and id. BreakdownPopupDto, RefundPopupDto and SubscribePopupDto extend it
 * and append their own fields after this class's toString text.
 */
package com.heytap.cdo.instant.jits.domain.dto.popup;

public class PopupDto {

    /**
     * 弹窗类型
     */
    private Integer code;
    /**
     * 标题
     */
    private String title;
    /**
     * 主要内容
     */
    private String content;
    /**
     * 弹窗底部内容
     */
    private String footer;
    /**
     * 弹窗展示次数
     */
    private Integer showCount;

    /**
     * 弹窗id
     */
    private Long popupId;

    /**
     * Subclasses call this through super.toString() and embed its output under "father=". Renaming
     * or reordering fields here changes their output too.
     */
    @Override
    public String toString() {
        return "PopupDto{" +
                "code=" + code +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", footer='" + footer + '\'' +
                ", showCount=" + showCount +
                ", popupId=" + popupId +
                '}';
    }

    /**
     * Boxed, so code may be null when unset; callers comparing it to a number must check for null
     * first.
     */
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

    public Integer getShowCount() {
        return showCount;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(final Integer code) {
        this.code = code;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setFooter(final String footer) {
        this.footer = footer;
    }

    public void setPopupId(final Long popupId) {
        this.popupId = popupId;
    }

    public void setShowCount(final Integer showCount) {
        this.showCount = showCount;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
