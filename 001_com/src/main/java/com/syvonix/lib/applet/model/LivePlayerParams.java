package com.syvonix.lib.applet.model;

import java.util.List;

/**
 * A live-player's own params (the "params" of its show/update call): the stream, autoplay, when the page pauses it,
 * whether it is hidden, and the picture-in-picture modes ("push": on navigating to another page, "pop": on going
 * back).
 */
public class LivePlayerParams {
    private String src;
    private Boolean autoplay;
    private Boolean autoPauseIfNavigate;
    private Boolean autoPauseIfOpenNative;
    private Boolean hide;
    private List<String> pictureInPictureMode;

    public String getSrc() {
        return src;
    }

    public Boolean getAutoplay() {
        return autoplay;
    }

    public Boolean getAutoPauseIfNavigate() {
        return autoPauseIfNavigate;
    }

    public Boolean getAutoPauseIfOpenNative() {
        return autoPauseIfOpenNative;
    }

    public Boolean getHide() {
        return hide;
    }

    public boolean isPushMode() {
        return pictureInPictureMode != null && pictureInPictureMode.contains("push");
    }

    public boolean isPopMode() {
        return pictureInPictureMode != null && pictureInPictureMode.contains("pop");
    }
}
