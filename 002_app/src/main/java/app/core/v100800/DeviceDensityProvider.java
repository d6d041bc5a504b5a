/*
 * Subscription that reports the screen width in density-independent units, or 0 when no
 * application context is available.
 */
package app.core.v100800;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceDensityProvider extends AbstractSubscription {
    @Override // app.core.v100800.AbstractSubscription
    public final int getLayoutType() {
        return 2;
    }

    @Override // app.core.v100800.AbstractSubscription
    public final void updateWidth(DccEventTarget dccEventTarget) {
        Context context = AppContext2.INSTANCE.getContext();
        int width;
        if (context == null) {
            width = 0;
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Pixel width divided by density gives dp, and the cast truncates; 1080 px at density
            // 2.625 is 411.43, stored as 411.
            width = (int) (ScreenUtils.getScreenWidth(context) / displayMetrics.density);
        }
        this.width = width;
    }
}
