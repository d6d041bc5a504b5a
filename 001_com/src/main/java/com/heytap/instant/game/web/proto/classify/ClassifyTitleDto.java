/*
 * Groups tags under one classify title: an Integer id, a name, an icon URL string, a Double
 * position and a list of ClassifyTagDto entries. ClassifyTitleRsp carries a list of these, giving
 * a title, tag, game nesting that protostuff serializes by the @Tag numbers.
 */
package com.heytap.instant.game.web.proto.classify;

import io.protostuff.Tag;

import java.util.List;

public class ClassifyTitleDto {

    @Tag(1)
    private Integer id;

    @Tag(2)
    private String titleName;

    /**
     * A plain String; no URL format check happens here.
     */
    @Tag(3)
    private String iconUrl;

    @Tag(4)
    private Double position;

    @Tag(5)
    private List<ClassifyTagDto> classifyTags;

    @Override
    public String toString() {
        // classifyTags prints through each ClassifyTagDto.toString, which omits games, so this
        // output stops at the tag level.
        return "ClassifyTitleDto{" +
                "id=" + id +
                ", titleName='" + titleName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", position=" + position +
                ", classifyTags=" + classifyTags +
                '}';
    }

    public List<ClassifyTagDto> getClassifyTags() {
        return classifyTags;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getId() {
        return id;
    }

    public Double getPosition() {
        return position;
    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list change this
     * title.
     */
    public void setClassifyTags(List<ClassifyTagDto> classifyTags) {
        this.classifyTags = classifyTags;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPosition(Double position) {
        this.position = position;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
