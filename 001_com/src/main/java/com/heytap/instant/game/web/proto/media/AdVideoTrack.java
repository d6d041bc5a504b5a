/*
 * Pairs an integer event code with a list of URLs as one protostuff-tagged element of VideoInfo's
 * tracks list.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

import java.util.List;

public class AdVideoTrack {
    @Tag(1)
    private int event;
    /**
     * Null until setUrls is called; the getter hands back this same list, not a copy.
     */
    @Tag(2)
    private List<String> urls;

    @Override
    public String toString() {
        return "AdVideoTrack{" +
                "event=" + event +
                ", urls=" + urls +
                '}';
    }

    public int getEvent() {
        return event;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
