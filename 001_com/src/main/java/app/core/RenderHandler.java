package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import app.core.v100800.EglHelper;

import com.nearme.spine.GLSkeletonSurfaceView;
import com.nearme.spine.SkeletonDrawable;

import java.util.concurrent.FutureTask;

/**
 * Runs a GL skeleton surface view's GL work on its render thread: EGL set-up on the view's
 * surface, a frame on message 0, and the release. Nothing is posted once the thread has ended.
 */
public final class RenderHandler extends Handler {
    public final GLSkeletonSurfaceView view;

    public RenderHandler(GLSkeletonSurfaceView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    public void requestRender() {
        if (getLooper().getThread().isAlive()) {
            sendEmptyMessage(0);
        }
    }

    public void setSurface(Surface surface) {
        if (getLooper().getThread().isAlive()) {
            post(() -> view.getRenderState().createSurface(surface));
        }
    }

    /**
     * Blocks the caller until the render thread has reset the pose and released EGL; it must not
     * be called on that thread.
     */
    public void release() {
        if (!getLooper().getThread().isAlive()) {
            return;
        }
        FutureTask<Boolean> task = new FutureTask<>(() -> {
            SkeletonDrawable drawable = view.getDrawable();
            if (drawable != null) {
                drawable.resetPose();
            }
            view.getRenderState().release();
            return true;
        });
        post(task);
        try {
            task.get();
        } catch (Exception e) {
            Log.e("GLSkeletonView", "release render thread fail", e);
        }
    }

    /** Message 0 renders the drawable at the surface size and swaps the buffers. */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        EglHelper state = view.getRenderState();
        if (!state.initialized) {
            Log.d("GLSkeletonView", "mEglHelper.hasInit false");
            return;
        }
        SkeletonDrawable drawable = view.getDrawable();
        if (drawable != null) {
            drawable.renderFrame(view.getSurfaceWidth(), view.getSurfaceHeight());
        }
        if (state.egl != null && state.display != null && state.surface != null) {
            state.egl.eglSwapBuffers(state.display, state.surface);
        }
    }
}
