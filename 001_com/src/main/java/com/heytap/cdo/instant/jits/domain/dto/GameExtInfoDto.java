/*
 * Wraps a single AdvertRatingInfo value under protostuff tag 1 and stores and returns it by
 * reference. toString prints it under the key advert_rating.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

public class GameExtInfoDto {

    @Tag(1)
    private AdvertRatingInfo advertRating;

    @Override
    public String toString() {
        return "GameExtInfoDto{" +
                "advert_rating=" + advertRating +
                '}';
    }

    public AdvertRatingInfo getAdvertRating() {
        return advertRating;
    }

    public void setAdvertRating(AdvertRatingInfo advertRating) {
        this.advertRating = advertRating;
    }
}
