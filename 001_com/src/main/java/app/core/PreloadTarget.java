/*
 * Requests a resource through Glide only so that it lands in Glide's caches. When the resource is
 * ready, onResourceReady posts a MSG_CLEAR message carrying this target to a handler on the main
 * looper, and that handler calls requestManager.clear on it to release the request. The width and
 * height go to SimpleTarget as the size to load.
 */
package app.core;

import com.bumptech.glide.RequestManager;


import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A target that loads resources into a cache for later use and clears itself once ready.
 */
public final class PreloadTarget<Z> extends SimpleTarget<Z> {

    public final RequestManager requestManager;

    public PreloadTarget(RequestManager requestManager, int width, int height) {
        super(width, height);
        this.requestManager = requestManager;
    }

    public static final int MSG_CLEAR = 1;
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper(),
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // Other message codes return false, so this callback does not consume them and
                    // the handler's default handling runs.
                    if (message.what == MSG_CLEAR) {
                        PreloadTarget target = (PreloadTarget) message.obj;
                        target.clearRequest();
                        return true;
                    }
                    return false;
                }
            });

    public static <Z> PreloadTarget<Z> of(RequestManager requestManager, int width, int height) {
        return new PreloadTarget<>(requestManager, width, height);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        // The resource itself is not kept. Clearing happens later on the main thread, not inside
        // this callback.
        MAIN_HANDLER.obtainMessage(MSG_CLEAR, this).sendToTarget();
    }

    @SuppressWarnings({"WeakerAccess", "unchecked"})
    public void clearRequest() {
        requestManager.clear(this);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // Do nothing, this is just to load data into cache or disk.
    }

}
