/*
 * Describes one content item of a general card: an Integer resource type, a title, an odsId,
 * explicit words, a picture URL and picture JSON, a lower-left mark and an experiment item id,
 * encoded under protostuff tags 1 to 8. Each getter returns exactly what its setter stored, or
 * null if that setter was never called. No method reads one field to decide another.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * Every field is a reference type, so a freshly built instance has all eight fields set to null
 * until its setters run.
 */
public class GeneralContentDto {
    /**
     * 资源类型;1:静态图片;2:gif图片
     */
    @Tag( value = 1)
    private Integer resourceType;
    /**
     * 标题
     */
    @Tag( value = 2)
    private String title;
    /**
     * ods的统计字段
     */
    @Tag( value = 3)
    private String odsId;
    /**
     * 明示词
     */
    @Tag( value = 4)
    private String explicitWords;
    /**
     * 图片地址
     */
    @Tag( value = 5)
    private String picUrl;
    /**
     * 图片json
     */
    @Tag( value = 6)
    private String picJson;
    /**
     * 左下角标
     */
    @Tag( value = 7)
    private String leftLowerMark;
    // 实验id
    @Tag( value = 8)
    private String expItemId;

    @Override
    public String toString() {
        return "GeneralContentDto{" +
                "resourceType=" + resourceType +
                ", title='" + title + '\'' +
                ", odsId='" + odsId + '\'' +
                ", explicitWords='" + explicitWords + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", picJson='" + picJson + '\'' +
                ", leftLowerMark='" + leftLowerMark + '\'' +
                '}';
    }

    public String getExpItemId() {
        return expItemId;
    }

    public String getExplicitWords() {
        return explicitWords;
    }

    public String getLeftLowerMark() {
        return leftLowerMark;
    }

    public String getOdsId() {
        return odsId;
    }

    /**
     * picJson and picUrl are independent fields: nothing here parses the JSON or keeps it
     * consistent with the URL.
     */
    public String getPicJson() {
        return picJson;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Returns null when the type was never set, and unboxing that result to int throws
     * NullPointerException.
     */
    public Integer getResourceType() {
        return resourceType;
    }

    public String getTitle() {
        return title;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setExplicitWords(String explicitWords) {
        this.explicitWords = explicitWords;
    }

    public void setLeftLowerMark(String leftLowerMark) {
        this.leftLowerMark = leftLowerMark;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setPicJson(String picJson) {
        this.picJson = picJson;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Accepts any Integer, including values other than 1 and 2, because this setter performs no
     * range check.
     */
    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
