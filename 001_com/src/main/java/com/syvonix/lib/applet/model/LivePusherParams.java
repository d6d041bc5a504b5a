package com.syvonix.lib.applet.model;

import java.util.List;

/**
 * A live-pusher's own params (the "params" of its show/update call): the push url, autopush, whether it is hidden,
 * and the picture-in-picture modes ("push": on navigating to another page, "pop": on going back).
 */
public class LivePusherParams {
    private String url;
    private Boolean autopush;
    private Boolean hide;
    private List<String> pictureInPictureMode;

    public String getUrl() {
        return url;
    }

    public Boolean getAutopush() {
        return autopush;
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
