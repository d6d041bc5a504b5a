/*
 * Carries one news item for a game as a protostuff message with tags 1 to 9. Its fields are the
 * game id, item id, title, picture, page URL, display type, creation time, row id and update time.
 * Every field is a wrapper type or String, so any unset value reads as null rather than 0.
 * Instances are gathered into lists by GameInformationListInfo.
 */
package com.heytap.cdo.instant.jits.domain.dto.information;

import io.protostuff.Tag;

public class GameInformationInfo {

    /**
     * 游戏id
     */
    @Tag(1)
    private Long appId;

    /**
     * 资讯唯一标识
     */
    @Tag(2)
    private Integer snippetId;

    /**
     * 资讯标题
     */
    @Tag(3)
    private String title;

    /**
     * 资讯展示图片
     */
    @Tag(4)
    private String showPic;

    /**
     * 资讯内容页面URL
     */
    @Tag(5)
    private String contentUrl;

    /**
     * 展示类型
     */
    @Tag(6)
    private Integer type;

    /**
     * 创建时间
     */
    @Tag(7)
    private Long createTime;

    /**
     * 唯一主键id
     */
    @Tag(8)
    private Long id;

    /**
     * 数据更新时间
     */
    @Tag(9)
    private Long updateTime;

    /**
     * Prints the first eight fields. updateTime is left out, so two items that differ only in
     * update time log the same text.
     */
    @Override
    public String toString() {
        return "GameInformationInfo{" +
                "appId=" + appId +
                ", snippetId=" + snippetId +
                ", title='" + title + '\'' +
                ", showPic='" + showPic + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", type=" + type +
                ", createTime=" + createTime +
                ", id=" + id +
                '}';
    }

    public Long getAppId() {
        return appId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * createTime and updateTime are Long with no unit fixed here; check for null before doing
     * arithmetic, since unboxing null throws NullPointerException.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getShowPic() {
        return showPic;
    }

    /**
     * snippetId is an Integer while id and appId are Long, and Integer.equals on a Long always
     * returns false, so comparisons across them need a conversion.
     */
    public Integer getSnippetId() {
        return snippetId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setShowPic(String showPic) {
        this.showPic = showPic;
    }

    public void setSnippetId(Integer snippetId) {
        this.snippetId = snippetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
