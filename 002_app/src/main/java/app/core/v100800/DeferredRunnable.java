/*
 * Task that runs a deferred play or resume call on a LottieAnimationDrawable, chosen by the action
 * code fixed at construction.
 */
package app.core.v100800;

public final class DeferredRunnable implements Task {
    /**
     * Both fields are final, so every run of the same instance repeats the same call on the same
     * drawable.
     */
    public final int action;
    public final LottieAnimationDrawable drawable;

    public DeferredRunnable(final LottieAnimationDrawable drawable, final int action) {
        this.action = action;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        final int action = this.action;
        final LottieAnimationDrawable drawable = this.drawable;
        // Action 0 plays the animation, any other value resumes it.
        switch (action) {
            case 0:
                drawable.playAnimation();
                return;
            default:
                drawable.resumeAnimation();
                return;
        }
    }
}
