package com.oplus.physicsengine.engine;

/**
 * Callbacks for the lifecycle of a BaseBehavior; a stop reports either cancel or end, chosen by
 * how the behavior stopped.
 */
public interface AnimationListener {
    /**
     * Called when an animation behavior stops because of cancel.
     *
     * @param behavior The animation behavior that was canceled.
     * @see #onAnimationEnd(BaseBehavior)
     */
    void onAnimationCancel(BaseBehavior behavior);

    /**
     * Called when an animation behavior stops because of ending normally.
     *
     * @param behavior The animation behavior that ended.
     * @see #onAnimationCancel(BaseBehavior)
     */
    void onAnimationEnd(BaseBehavior behavior);

    /**
     * Called when an animation behavior begins.
     *
     * @param behavior The animation behavior that started.
     */
    void onAnimationStart(BaseBehavior behavior);
}
