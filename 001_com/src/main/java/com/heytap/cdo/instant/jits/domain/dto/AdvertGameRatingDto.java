/*
 * Carries one game's experience ratings as integer codes, together with its id, app id, name and
 * game type. The paid and core ratings also appear, as description strings, in AdvertRatingInfo.
 * Tags fix the protostuff field numbers that define the serialized layout.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

public class AdvertGameRatingDto {

    /**
     * Tags 1 to 6 are protostuff field numbers. Changing or reusing one breaks reading data
     * written under the old numbering, so a new field should take an unused number such as 7.
     */
    @Tag(1)
    private Integer id; //主键ID

    @Tag(2)
    private Long appId; //游戏ID

    @Tag(3)
    private String name; //游戏名称

    @Tag(4)
    private Integer gameType; //游戏类型

    @Tag(5)
    private Integer buyExperienceRating; //付费体验评级

    @Tag(6)
    private Integer natureExperienceRating; //本质体验评级

    /**
     * Leaves every field null, for callers that fill the object through the setters.
     */
    public AdvertGameRatingDto() {
    }


    @Override
    public String toString() {
        return "AdvertGameRatingDto{" +
                "id=" + id +
                ", appId=" + appId +
                ", name='" + name + '\'' +
                ", gameType=" + gameType +
                ", buyExperienceRating=" + buyExperienceRating +
                ", natureExperienceRating=" + natureExperienceRating +
                '}';
    }

    /**
     * Arguments follow field order: buyExperienceRating comes before natureExperienceRating, the
     * reverse of AdvertRatingInfo's tag order. Both are Integer, so swapping the two still
     * compiles and silently stores them in the wrong fields.
     */
    public AdvertGameRatingDto(Integer id, Long appId, String name, Integer gameType, Integer buyExperienceRating, Integer natureExperienceRating) {
        this.id = id;
        this.appId = appId;
        this.name = name;
        this.gameType = gameType;
        this.buyExperienceRating = buyExperienceRating;
        this.natureExperienceRating = natureExperienceRating;
    }

    public Long getAppId() {
        return this.appId;
    }

    public Integer getBuyExperienceRating() {
        return this.buyExperienceRating;
    }

    public Integer getGameType() {
        return this.gameType;
    }

    public Integer getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Integer getNatureExperienceRating() {
        return this.natureExperienceRating;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setBuyExperienceRating(Integer buyExperienceRating) {
        this.buyExperienceRating = buyExperienceRating;
    }

    public void setGameType(Integer gameType) {
        this.gameType = gameType;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNatureExperienceRating(Integer natureExperienceRating) {
        this.natureExperienceRating = natureExperienceRating;
    }
}
