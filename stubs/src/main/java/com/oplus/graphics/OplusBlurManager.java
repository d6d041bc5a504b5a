// Stand-in for com.oplus.graphics.OplusBlurManager, the OEM framework's background blur of a surface (device boot class
// path; no registry serves it): called members only. Off such a system there is no OEM blur: nothing is set.
package com.oplus.graphics;

import android.view.SurfaceControl;

public final class OplusBlurManager {
    private OplusBlurManager() {
    }

    public static void setBackgroundBlurRadius(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl,
            int radius, OplusBlurParam param) {
    }
}
