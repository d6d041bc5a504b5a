/*
 * Relays animation player callbacks to an AnimViewComponent. Failures go to reportError, and the
 * config-ready and complete callbacks fire page events only when the component has asked for them.
 * onStart and onRender do nothing.
 */
package app.core.v100800;

import android.view.View;

import java.util.HashMap;
import java.util.Objects;

/**
 * Forwards player callbacks to the AnimViewComponent as "complete" and "start" events.
 */
public final class PlayerEventListener
        implements AnimPlayListener {
    public final AnimViewComponent animView;

    public PlayerEventListener(final AnimViewComponent animView) {
        this.animView = animView;
    }

    @Override
    public final void onFailed(final int errorType, final String message) {
        this.animView.reportError(errorType, message);
    }

    @Override
    public final void onComplete() {
        final AnimViewComponent animView = this.animView;
        Logger2.d("AlphaVideo", "mHasCompleteListener " + this.animView.listenComplete + "  isLoop " + this.animView.loop);
        // A looping animation never reports complete, and nothing is fired unless listenComplete
        // is set.
        if (!animView.loop && animView.listenComplete) {
            final ComponentCallback2 callback = animView.callback;
            final int pageId = animView.getPageId();
            final int ref = animView.ref;
            ((ComponentRegistry) callback).fireEvent(pageId, ref, "complete", null, null);
        }
        // If userPaused was set, playback restarts and the flag is then reset to false.
        if (animView.userPaused.get()) {
            animView.startPlayback();
        }
        animView.userPaused.compareAndSet(true, false);
    }

    @Override
    public final boolean onConfigReady(final AnimConfig animConfig) {
        Objects.toString(animConfig);
        final AnimViewComponent animView = this.animView;
        final View view = animView.hostView;
        // The config is handed to a RunnableTask posted to the host view, which runs it on the UI
        // thread; without a host view this step is skipped.
        if (view != null) {
            ((AnimPlayerView) view).post(new RunnableTask(2, this, animConfig));
        }
        if (animView.listenStart) {
            // This map of width, height and source is passed to fireEvent as the event data.
            final HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("width", animConfig.width);
            hashMap.put("height", animConfig.height);
            hashMap.put("source", this.animView.sourceUri.toString());
            final ComponentCallback2 callback = animView.callback;
            final int pageId = animView.getPageId();
            final int ref = animView.ref;
            ((ComponentRegistry) callback).fireEvent(pageId, ref, "start", hashMap, null);
        }
        // Always returns true, whether or not a start event fired.
        return true;
    }

    @Override
    public final void onDestroy() {
        // Clears userPaused so a later completion does not restart playback.
        this.animView.userPaused.compareAndSet(true, false);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onRender(final int frameIndex, final AnimConfig animConfig) {
    }
}
