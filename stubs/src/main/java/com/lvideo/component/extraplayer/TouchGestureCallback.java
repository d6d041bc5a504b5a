/*
 * Stand-in for the lvideo player SDK's touch gesture callback (com.lvideo.component.extraplayer,
 * not served by the registry): what a controller hears of the touches on its player.
 */
package com.lvideo.component.extraplayer;

public interface TouchGestureCallback {
    void onSingleTap();

    void onDoubleTap();

    boolean onBrightnessSlide(int percent);

    boolean onVolumeSlide(int percent);

    boolean onProgressSlide(int seconds, boolean up);

    void onSlideEnd();
}
