/*
 * Pairs a package name with a play duration, as a two-field protostuff message under tags 1 and 2.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class GamePlayDto {

    @Tag(value = 1)
    private String pkgName;

    /**
     * This is Long rather than long, so a missing duration stays null instead of reading as zero,
     * and this class does not fix a unit.
     */
    @Tag(value = 2)
    private Long playDuration;

    @Override
    public String toString() {
        return "GamePlayInfo{" +
                "gameId=" + pkgName +
                ", playDuration=" + playDuration +
                '}';
    }

    public String getPkgName() {
        return pkgName;
    }

    public Long getPlayDuration() {
        return playDuration;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlayDuration(Long playDuration) {
        this.playDuration = playDuration;
    }
}
