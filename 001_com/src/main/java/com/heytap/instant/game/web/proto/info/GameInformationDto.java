/*
 * Holds one information entry tied to an app as nine protostuff-tagged fields with getters and
 * setters. The fields are identifiers, a title, a picture reference, a content URL, a numeric
 * type, and creation and update times. Every field is a wrapper type, so one that was never set
 * stays null instead of taking a zero default.
 */
package com.heytap.instant.game.web.proto.info;

import io.protostuff.Tag;

public class GameInformationDto {
    @Tag(1)
    private Long appId;
    @Tag(2)
    private Integer snippetId;
    @Tag(3)
    private String title;
    @Tag(4)
    private String showPic;
    @Tag(5)
    private String contentUrl;
    @Tag(6)
    private Integer type;
    /**
     * createTime and updateTime are held as plain Long values; nothing here fixes their unit or
     * how they are produced.
     */
    @Tag(7)
    private Long createTime;
    /**
     * Tag numbers, not the order of declaration, identify fields when serialized, so infoId keeps
     * tag 8. Renumbering any tag would stop data written with the old numbers from reading back
     * into the same fields.
     */
    @Tag(8)
    private Long infoId;
    @Tag(9)
    private Long updateTime;

    public Long getAppId() {
        return appId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getInfoId() {
        return infoId;
    }

    public String getShowPic() {
        return showPic;
    }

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

    public void setInfoId(Long infoId) {
        this.infoId = infoId;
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
