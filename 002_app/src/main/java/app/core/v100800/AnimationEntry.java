package app.core.v100800;

import android.view.View;

import java.util.List;

/**
 * One view of a batch animation (BatchAnimator.pendingAnimations): the view, the animation types it
 * takes ("translate", "scale", "opacity") and its target values.
 */
public final class AnimationEntry {
    public final View view;
    public final List types;
    public final AnimatorParams params;

    public AnimationEntry(View view, List types, AnimatorParams params) {
        this.view = view;
        this.types = types;
        this.params = params;
    }
}
