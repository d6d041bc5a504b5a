package app.core.v100800;

import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * One step of a card's colour animation: hands the animator's progress to each of the card's callbacks.
 */
public final class ColorTask implements Runnable {
    public final ConcurrentLinkedDeque<ColoristCallback> callbacks;
    public final ColoristAnimator animator;
    public final float progress;

    public ColorTask(ConcurrentLinkedDeque<ColoristCallback> callbacks, ColoristAnimator animator, float progress) {
        this.callbacks = callbacks;
        this.animator = animator;
        this.progress = progress;
    }

    @Override
    public final void run() {
        for (ColoristCallback callback : this.callbacks) {
            callback.onColorProgress(this.animator, this.progress);
        }
    }
}
