/*
 * Turns an animator's start or end into an end-icon visibility change on the controller's text
 * input layout, with the type field choosing which event acts.
 */
package app.core.v100800;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class EndIconAnimationListener extends AnimatorListenerAdapter {
    // 0 shows the end icon when the animation starts, 1 hides it when the animation ends
    public final int type;
    public final EndIconController layout;

    public EndIconAnimationListener(EndIconController layout, int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.type) {
            case 1:
                this.layout.textInputLayout.setEndIconVisible(false);
                return;
            default:
                // For any type but 1, the end event falls through to the adapter, whose method
                // does nothing.
                super.onAnimationEnd(animation);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.type) {
            case 0:
                this.layout.textInputLayout.setEndIconVisible(true);
                return;
            default:
                // For any type but 0, the start event falls through to the adapter, whose method
                // does nothing.
                super.onAnimationStart(animation);
                return;
        }
    }
}
