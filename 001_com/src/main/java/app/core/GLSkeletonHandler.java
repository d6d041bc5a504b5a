/*
 * A Handler on a given Looper that runs rendering work for a GLSkeletonView on that looper's
 * thread. requestStop, postSurfaceTexture and disposeAndWait each act only if that thread is
 * alive. requestStop sends message 0, which handleMessage turns into swapBuffers;
 * postSurfaceTexture queues EGL surface creation; disposeAndWait posts a task that resets the
 * drawable's pose and releases the EGL helper, then blocks until it finishes, rethrowing any
 * failure unchecked.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.spine.GLSkeletonView;
import com.nearme.spine.SkeletonDrawable;

import java.util.concurrent.FutureTask;

public final class GLSkeletonHandler extends Handler {
    public final GLSkeletonView skeletonView;

    public GLSkeletonHandler(GLSkeletonView skeletonView, Looper looper) {
        super(looper);
        this.skeletonView = skeletonView;
    }

    public final void requestStop() {
        if (getLooper().getThread().isAlive()) {
            sendEmptyMessage(0);
        }
    }

    public final void postSurfaceTexture(SurfaceTexture surface) {
        if (getLooper().getThread().isAlive()) {
            post(() -> GLSkeletonView.eglHelperOf(skeletonView).createSurface(surface));
        }
    }

    public final void disposeAndWait() {
        try {
            if (getLooper().getThread().isAlive()) {
                FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
                    SkeletonDrawable drawable = GLSkeletonView.drawableOf(skeletonView);
                    if (drawable != null) {
                        drawable.resetPose();
                    }
                    GLSkeletonView.eglHelperOf(skeletonView).release();
                    return true;
                });
                post(futureTask);
                // Blocks until the looper thread runs the task; calling this on that same thread
                // would wait forever.
                futureTask.get();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            GLSkeletonView.swapBuffers(skeletonView);
        }
    }

    // Rethrows any throwable unchecked, so callers need not declare checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
