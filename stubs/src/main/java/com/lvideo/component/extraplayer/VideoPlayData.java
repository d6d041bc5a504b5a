/*
 * Stand-in for the lvideo player SDK's play data (com.lvideo.component.extraplayer, not served by
 * the registry): the start position and the definition code a controller hands its player.
 * Chosen here: the SDK's class name, taken from the getter that returns it (getVideoPlayData).
 */
package com.lvideo.component.extraplayer;

public class VideoPlayData {
    int currentTime;
    private String lvideoVideoCode;

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public String getLvideoVideoCode() {
        return lvideoVideoCode;
    }
}
