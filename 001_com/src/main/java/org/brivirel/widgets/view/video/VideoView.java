package org.brivirel.widgets.view.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.brivirel.widgets.video.IMediaPlayer;

/**
 * The video view, as its screen cast uses it: its player, the cast panel over the picture with
 * the cast device's name, and the gestures and the flag E0 that a cast turns off.
 */
public class VideoView extends FrameLayout {
    private IMediaPlayer player;
    private ScreenCastPanel screenCastPanel;
    private boolean disableGesture;
    // What E0 stands for is shown nowhere: chosen here, a flag that a cast clears and its end sets.
    private boolean e0 = true;

    public VideoView(Context context) {
        super(context);
    }

    public IMediaPlayer getPlayer() {
        return player;
    }

    public void setScreenCastPanel(boolean show) {
        if (show && screenCastPanel == null) {
            screenCastPanel = new ScreenCastPanel(getContext());
            screenCastPanel.bindViews();
            addView(screenCastPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (screenCastPanel != null) {
            screenCastPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setScreenCastDevice(String deviceName) {
        if (screenCastPanel != null) {
            screenCastPanel.setDeviceName(deviceName);
        }
    }

    public void setDisableGesture(boolean disable) {
        disableGesture = disable;
    }

    public void E0(boolean value) {
        e0 = value;
    }
}
