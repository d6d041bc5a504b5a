package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.nearme.spine.GLSkeletonSurfaceView;
import com.nearme.spine.GLSkeletonView;

/**
 * A GL skeleton view's drawable callback: an invalidated drawable is drawn again on the view's
 * render thread (its handler's message 0); frame scheduling goes through the view.
 */
public final class DrawableCallback implements Drawable.Callback {
    public final View view;

    public DrawableCallback(GLSkeletonView view) {
        this.view = view;
    }

    public DrawableCallback(GLSkeletonSurfaceView view) {
        this.view = view;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if (view instanceof GLSkeletonView) {
            GLSkeletonHandler handler = GLSkeletonView.renderHandlerOf((GLSkeletonView) view);
            if (handler != null) {
                handler.requestStop();
            }
        } else {
            RenderHandler handler = ((GLSkeletonSurfaceView) view).getRenderHandler();
            if (handler != null) {
                handler.requestRender();
            }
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
