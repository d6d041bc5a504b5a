package app.core;

import android.graphics.drawable.Drawable;

import com.nearme.spine.GLSkeletonView;

/**
 * A GL skeleton view's drawable callback: an invalidated drawable is drawn again on the view's
 * render thread (its handler's message 0); frame scheduling goes through the view.
 */
public final class DrawableCallback implements Drawable.Callback {
    public final GLSkeletonView view;

    public DrawableCallback(GLSkeletonView view) {
        this.view = view;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        GLSkeletonHandler handler = GLSkeletonView.renderHandlerOf(view);
        if (handler != null) {
            handler.requestStop();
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
