/*
 * Holds a game's two experience ratings as display-ready description text rather than numeric
 * codes. The core rating is tagged 1 and the paid rating 2 for protostuff serialization.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 游戏体验评级信息
 */
public class AdvertRatingInfo {

    /**
     * 本质体验评级 (描述)
     */
    @Tag(1)
    private String natureExperienceRating;

    /**
     * 付费体验评级 (描述)
     */
    @Tag(2)
    private String buyExperienceRating;

    /**
     * Both strings are wrapped in single quotes, so a missing rating prints as 'null'.
     */
    @Override
    public String toString() {
        return "AdvertRatingInfo{" +
                "natureExperienceRating='" + natureExperienceRating + '\'' +
                ", buyExperienceRating='" + buyExperienceRating + '\'' +
                '}';
    }


    public String getBuyExperienceRating() {
        return this.buyExperienceRating;
    }

    public String getNatureExperienceRating() {
        return this.natureExperienceRating;
    }

    public void setBuyExperienceRating(String buyExperienceRating) {
        this.buyExperienceRating = buyExperienceRating;
    }

    public void setNatureExperienceRating(String natureExperienceRating) {
        this.natureExperienceRating = natureExperienceRating;
    }
}
