/*
 * Describes a download event as a list of app ids plus a type code in a protostuff message. It
 * only stores what the setters give it, and both fields stay null until set.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

import java.util.List;

public class ApkDownloadEvent {
    @Tag(1)
    private List<Long> appIds;
    @Tag(2)
    private Integer type;

    @Override
    public String toString() {
        return "ApkDownloadEvent{" +
                "appIds=" + appIds +
                ", type=" + type +
                '}';
    }

    public List<Long> getAppIds() {
        return appIds;
    }

    public Integer getType() {
        return type;
    }

    public void setAppIds(List<Long> appIds) {
        this.appIds = appIds;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
