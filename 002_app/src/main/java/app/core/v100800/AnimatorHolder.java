package app.core.v100800;

import android.animation.AnimatorSet;

/** Holds the animator set a view is running, if any. */
public final class AnimatorHolder {
    public AnimatorSet animatorSet;
}
