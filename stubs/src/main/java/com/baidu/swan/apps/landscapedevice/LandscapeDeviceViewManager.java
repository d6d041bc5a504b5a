// Stand-in for com.baidu.swan.apps.landscapedevice.LandscapeDeviceViewManager of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the content view of the running
// smart program's activity (null without one).
package com.baidu.swan.apps.landscapedevice;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.swan.apps.runtime.Swan;

public final class LandscapeDeviceViewManager {
    private LandscapeDeviceViewManager() {
    }

    public static ViewGroup getSwanActivityRootView() {
        Activity activity = Swan.get().getActivity();
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** The landscape history view is the landscape files' (out of this build): it is never shown. */
    public static boolean needShowLandscapeInfoView(Activity activity, boolean checkOrientation) {
        return false;
    }
}
