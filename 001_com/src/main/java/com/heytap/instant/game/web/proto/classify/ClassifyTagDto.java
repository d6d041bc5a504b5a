/*
 * Describes one tag inside a classify title, pairing a Long tag id, a custom display name, an
 * Integer titleId, a Double position and the GameDto list under it; ClassifyTitleDto holds a list
 * of these.
 */
package com.heytap.instant.game.web.proto.classify;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

import java.util.List;

public class ClassifyTagDto {
    @Tag(1)
    private Long tagId;

    @Tag(2)
    private String customTagName;

    @Tag(3)
    private Integer titleId;

    /**
     * Nothing in this class sorts by position; a caller ordering tags must deal with null
     * positions itself, since Double.compareTo throws on null.
     */
    @Tag(4)
    private Double position;

    @Tag(5)
    private List<GameDto> games;

    @Override
    public String toString() {
        // games is left out of this string, so logged tags never show their game list, however
        // long it is.
        return "ClassifyTagDto{" +
                "tagId=" + tagId +
                ", customTagName='" + customTagName + '\'' +
                ", titleId=" + titleId +
                ", position=" + position +
                '}';
    }

    public String getCustomTagName() {
        return customTagName;
    }

    public List<GameDto> getGames() {
        return games;
    }

    public Double getPosition() {
        return position;
    }

    public Long getTagId() {
        return tagId;
    }

    public Integer getTitleId() {
        return titleId;
    }

    public void setCustomTagName(String customTagName) {
        this.customTagName = customTagName;
    }

    /**
     * The list is kept by reference and getGames returns that same instance, so changes made
     * through either side show up here.
     */
    public void setGames(List<GameDto> games) {
        this.games = games;
    }

    public void setPosition(Double position) {
        this.position = position;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public void setTitleId(Integer titleId) {
        this.titleId = titleId;
    }
}
