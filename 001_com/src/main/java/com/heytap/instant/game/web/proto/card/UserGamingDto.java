/*
 * Plain protostuff message holding a user's play statistics: overall and current session counts
 * and gaming durations, plus an update time, with no logic beyond accessors.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class UserGamingDto {
    /**
     * Tags 1 to 5 fix each field's position in the serialized form, so renumbering one breaks data
     * already written.
     */
    @Tag(1)
    private Integer sessionCount;

    /**
     * Every field is boxed, so an unset count or duration reads as null rather than zero.
     */
    @Tag(2)
    private Integer gamingDuration;

    @Tag(3)
    private Integer currentSessionCount;

    @Tag(4)
    private Integer currentGamingDuration;

    @Tag(5)
    private Long updateTime;

    public Integer getCurrentGamingDuration() {
        return currentGamingDuration;
    }

    public Integer getCurrentSessionCount() {
        return currentSessionCount;
    }

    public Integer getGamingDuration() {
        return gamingDuration;
    }

    public Integer getSessionCount() {
        return sessionCount;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setCurrentGamingDuration(Integer currentGamingDuration) {
        this.currentGamingDuration = currentGamingDuration;
    }

    public void setCurrentSessionCount(Integer currentSessionCount) {
        this.currentSessionCount = currentSessionCount;
    }

    public void setGamingDuration(Integer gamingDuration) {
        this.gamingDuration = gamingDuration;
    }

    public void setSessionCount(Integer sessionCount) {
        this.sessionCount = sessionCount;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
