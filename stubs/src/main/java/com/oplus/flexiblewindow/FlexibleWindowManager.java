// Stand-in for com.oplus.flexiblewindow.FlexibleWindowManager, the OEM framework's flexible (split/floating)
// window service (device boot class path; no registry serves it): called members only. Off such a system no
// activity is in a flexible window, so its state is 0.
package com.oplus.flexiblewindow;

import android.app.Activity;

public class FlexibleWindowManager {
    private static final FlexibleWindowManager INSTANCE = new FlexibleWindowManager();

    public static FlexibleWindowManager getInstance() {
        return INSTANCE;
    }

    public int getFlexibleWindowState(Activity activity) {
        return 0;
    }
}
