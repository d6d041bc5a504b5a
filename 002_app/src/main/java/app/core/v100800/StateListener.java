package app.core.v100800;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

/**
 * Logs the start and end of a ColoristAnimator run.
 */
public final class StateListener extends AnimatorListenerAdapter {
    @Override
    public final void onAnimationStart(Animator animator) {
        Log.d(ColoristAnimator.TAG, "onAnimationStart");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Log.d(ColoristAnimator.TAG, "onAnimationEnd");
    }
}
