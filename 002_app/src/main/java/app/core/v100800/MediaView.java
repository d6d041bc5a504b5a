package app.core.v100800;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a media component shows its source in. */
public class MediaView extends FrameLayout {
    private MediaSource source;
    private boolean destroyed;

    public MediaView(Context context) {
        super(context);
    }

    public void setSource(MediaSource source) {
        this.source = source;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
