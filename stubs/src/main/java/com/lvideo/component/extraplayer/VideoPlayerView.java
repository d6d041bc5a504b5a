/*
 * Stand-in for the lvideo player SDK's video view (com.lvideo.component.extraplayer, not served by
 * the registry). Like a device service it plays nothing: it keeps its state (playing, position,
 * speed, scale mode) and never prepares, so it reports no duration.
 * Chosen here: the SDK's class name (the tree only shows the field videoView).
 */
package com.lvideo.component.extraplayer;

import android.content.Context;
import android.view.View;

public class VideoPlayerView extends View {
    private boolean playing;
    private int position;
    private float speed = 1.0F;
    private int scaleMode;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return 0;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }
}
