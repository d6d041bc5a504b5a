package app.core.v100800;

import android.graphics.drawable.Drawable;

/** A drawable that shows frames in turn; frameRunnable is scheduled for the next one. */
public abstract class AnimatedDrawable extends Drawable {
    public final Runnable frameRunnable = new TaskRunnable3(4, this);
}
