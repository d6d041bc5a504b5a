package app.core.v100800;

/**
 * A view's values when its batch animation starts (BatchAnimator.targetStates, keyed by ref).
 */
public final class ViewSnapshot {
    public final float translationX;
    public final float translationY;
    public final float scaleX;
    public final float scaleY;
    public final float alpha;

    public ViewSnapshot(float translationX, float translationY, float scaleX, float scaleY, float alpha) {
        this.translationX = translationX;
        this.translationY = translationY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.alpha = alpha;
    }
}
