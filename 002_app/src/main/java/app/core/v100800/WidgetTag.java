package app.core.v100800;

/** A player's link back to the video widget that owns it. */
public final class WidgetTag implements PlayerCallback {
    public final VideoWidget widget;

    public WidgetTag(VideoWidget widget) {
        this.widget = widget;
    }
}
