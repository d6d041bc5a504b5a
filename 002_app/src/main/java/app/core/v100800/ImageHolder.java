package app.core.v100800;

import android.graphics.drawable.Drawable;

/** Shows an image, with the placeholder drawn until it loads; refresh redraws it. */
public abstract class ImageHolder {
    public Drawable placeholder;

    public abstract void refresh();
}
