/*
 * Scroller that can force one duration onto every startScroll call.
 */
package app.core.v100800;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class DurationScroller extends Scroller {
    // Fixed scroll duration; used instead of the requested one when positive
    public int duration;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * With duration 600, a requested 250 ms scroll runs 600 ms; with 0 or less, the requested 250
     * is used.
     */
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        int base;
        if (this.duration > 0) {
            base = this.duration;
        } else {
            base = duration;
        }
        super.startScroll(startX, startY, dx, dy, base);
    }
}
