// Stand-in for the AR sample helpers' DisplayRotationHelper (device display rotation tracking).
package com.nearme.instant.game.arcore.common.helpers;

import android.app.Activity;
import android.os.Handler;

public class DisplayRotationHelper {
    public DisplayRotationHelper(Activity activity) {
    }

    public void onResume(Handler handler) {
    }

    public void onPause() {
    }

    public void onSurfaceChanged(int width, int height) {
    }
}
