// Stand-in for com.oplus.view.OplusEdrUtils, the OEM framework's display helpers (device boot class path; no registry
// serves it): called members only. Off such a system a view's surface is not handed out: null.
package com.oplus.view;

import android.view.SurfaceControl;
import android.view.View;

public final class OplusEdrUtils {
    private OplusEdrUtils() {
    }

    public static SurfaceControl getSurfaceControl(View view) {
        return null;
    }
}
