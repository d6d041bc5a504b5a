/*
 * Holds one deferred change to a LottieDrawable2 as a Task that applies a value f in one of three
 * ways. The mode decides the way: 0 sets progress, 1 sets the current frame and any other mode
 * sets the minimum frame. Modes 1 and 2 need a composition. Without one, run queues a fresh copy
 * on the drawable's pendingActions instead of applying the change.
 */
package app.core.v100800;

public final class DeferredSizeUpdate implements Task {
    public final int mode;
    public final LottieDrawable2 target;
    public final float value;

    public DeferredSizeUpdate(LottieDrawable2 lottieDrawable, float f, int i) {
        this.mode = i;
        this.target = lottieDrawable;
        this.value = f;
    }

    /**
     * Mode 0 passes f straight to setProgress without checking the composition.
     */
    @Override
    public final void run() {
        int i = this.mode;
        float f = this.value;
        LottieDrawable2 lottieDrawable2 = this.target;
        switch (i) {
            case 0:
                lottieDrawable2.setProgress(f);
                break;
            case 1:
                LottieComposition lottieComposition = lottieDrawable2.composition;
                if (lottieComposition == null) {
                    lottieDrawable2.pendingActions.add(new DeferredSizeUpdate(lottieDrawable2, f, 1));
                    break;
                } else {
                    // The frame is the value MathUtils.lerp computes from startFrame, endFrame and
                    // f, cast to int, so a result of 24.9 becomes frame 24.
                    lottieDrawable2.setFrame((int) MathUtils.lerp(lottieComposition.startFrame, lottieComposition.endFrame, f));
                    break;
                }
            default:
                LottieComposition lottieComposition2 = lottieDrawable2.composition;
                if (lottieComposition2 == null) {
                    lottieDrawable2.pendingActions.add(new DeferredSizeUpdate(lottieDrawable2, f, 2));
                    break;
                } else {
                    lottieDrawable2.setMinFrame((int) MathUtils.lerp(lottieComposition2.startFrame, lottieComposition2.endFrame, f));
                    break;
                }
        }
    }
}
