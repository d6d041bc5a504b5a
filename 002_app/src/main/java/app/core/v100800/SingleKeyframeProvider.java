/*
 * Keyframe provider for an animation with a single keyframe. It is never empty, always returns
 * that keyframe, and reports a changed value only when the keyframe is not static.
 */
package app.core.v100800;

import java.util.List;

public final class SingleKeyframeProvider implements KeyframeProvider {

    public final Object keyframe;

    /**
     * Starts at -1, so the first check with any other progress returns false and caches that
     * progress.
     */
    public float cachedProgress = -1.0f;

    /**
     * Keeps only the first element; an empty list throws IndexOutOfBoundsException.
     */
    public SingleKeyframeProvider(List list) {
        this.keyframe = (Keyframe) list.get(0);
    }

    @Override
    public final boolean isValueChanged(float progress) {
        // The progress argument is ignored.
        return !((Keyframe) this.keyframe).isStatic();
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Keyframe getCurrentKeyframe() {
        return (Keyframe) this.keyframe;
    }

    // Returns true when the progress equals the cached one; otherwise caches it.
    @Override
    public final boolean isCachedProgress(float progress) {
        if (this.cachedProgress == progress) {
            return true;
        }
        this.cachedProgress = progress;
        return false;
    }

    @Override
    public final float getEndProgress() {
        return ((Keyframe) this.keyframe).getEndProgress();
    }

    @Override
    public final float getStartProgress() {
        return ((Keyframe) this.keyframe).getStartProgress();
    }
}
