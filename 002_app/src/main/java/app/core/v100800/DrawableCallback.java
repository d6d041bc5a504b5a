package app.core.v100800;

import android.graphics.drawable.Drawable;

/**
 * A skeleton view's drawable callback: an invalidated drawable is drawn again on the view's render
 * thread (its handler's message 0); frame scheduling goes through the view.
 */
public final class DrawableCallback implements Drawable.Callback {
    public final SkeletonView view;

    public DrawableCallback(SkeletonView view) {
        this.view = view;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        HandlerThreadCompat handler = view.renderHandler;
        if (handler != null && handler.getLooper().getThread().isAlive()) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        view.scheduleDrawable(who, what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        view.unscheduleDrawable(who, what);
    }
}
