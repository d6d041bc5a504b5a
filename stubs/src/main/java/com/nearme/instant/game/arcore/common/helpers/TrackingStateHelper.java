// Stand-in for the AR sample helpers' TrackingStateHelper (keeps the screen on while tracking).
package com.nearme.instant.game.arcore.common.helpers;

import android.app.Activity;

public class TrackingStateHelper {
    public TrackingStateHelper(Activity activity) {
    }
}
