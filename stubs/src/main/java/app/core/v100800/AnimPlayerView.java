// Stand-in for the card engine's view over Tencent's VAP animation player (no registry serves it): called members only.
// The settings a component makes are kept; a renderer, so nothing plays here and it never runs.
package app.core.v100800;

import android.content.Context;

import com.tencent.qgame.animplayer.util.ScaleType;

public class AnimPlayerView extends MediaView implements ComponentHost2 {
    public final PlayerCore player = new PlayerCore();
    public BaseWidget component;
    public AnimPlayListener animListener;
    public ScaleType scaleType;
    public int loop;
    public boolean mute;

    public AnimPlayerView(Context context) {
        super(context);
    }

    @Override
    public BaseWidget getComponent() {
        return component;
    }

    @Override
    public void setComponent(BaseWidget component) {
        this.component = component;
    }

    public void setAnimListener(AnimPlayListener listener) {
        animListener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isRunning() {
        return false;
    }
}
