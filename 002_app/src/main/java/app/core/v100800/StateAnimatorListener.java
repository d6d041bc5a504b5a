/*
 * Listens for an animation's end, then sets the owning SegmentedProgressView's last and current
 * percent to the value fixed at construction and refreshes the view.
 */
package app.core.v100800;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class StateAnimatorListener extends AnimatorListenerAdapter {
    public final SegmentedProgressView owner;
    public final int state;

    public StateAnimatorListener(SegmentedProgressView segmentedProgressView, int i) {
        this.owner = segmentedProgressView;
        this.state = i;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        SegmentedProgressView segmentedProgressView = this.owner;
        int i = this.state;
        // Both percents are set before refreshView, so the redraw reads the final value for each.
        segmentedProgressView.lastPercent = i;
        segmentedProgressView.currentPercent = i;
        segmentedProgressView.refreshView();
    }
}
