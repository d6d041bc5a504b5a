/*
 * Describes one dynamic icon for a game and scene, valid between a start and an end time, as a
 * protostuff message with tags 1 to 6. Every field is a primitive or a String, so an unset number
 * reads as 0 and an unset icon as null.
 */
package com.heytap.cdo.instant.jits.domain.dto.dynamic.icon;

import io.protostuff.Tag;

public class DynamicIconConfigDto {
    @Tag(1)
    private long id;

    @Tag(2)
    private long gameId;

    @Tag(3)
    private int scene;

    @Tag(4)
    private String dynamicIcon;
    
    /**
     * Start and end times are plain longs with no unit fixed here, and nothing in this class
     * checks that start comes before end.
     */
    @Tag(5)
    private long startTime;

    @Tag(6)
    private long endTime;

    /**
     * Prints all six fields; only the icon string is quoted.
     */
    @Override
    public String toString() {
        return "DynamicIconConfigDto{" +
                "id=" + id +
                ", gameId=" + gameId +
                ", scene=" + scene +
                ", dynamicIcon='" + dynamicIcon + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    public String getDynamicIcon() {
        return dynamicIcon;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getGameId() {
        return gameId;
    }

    public long getId() {
        return id;
    }

    public int getScene() {
        return scene;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDynamicIcon(String dynamicIcon) {
        this.dynamicIcon = dynamicIcon;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
