package app.core.v100800;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** When a percent animation ends, its target becomes the view's percent, as an unanimated change sets it. */
public final class PercentAnimatorListener extends AnimatorListenerAdapter {
    public final SegmentedProgressView view;
    public final int target;

    public PercentAnimatorListener(SegmentedProgressView view, int target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.lastPercent = target;
        view.currentPercent = target;
        view.refreshView();
    }
}
