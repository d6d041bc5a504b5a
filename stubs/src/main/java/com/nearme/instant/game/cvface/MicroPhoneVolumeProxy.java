// Stand-in for the face SDK's MicroPhoneVolumeProxy (reads the device microphone's volume): reads nothing.
package com.nearme.instant.game.cvface;

import android.app.Activity;

public class MicroPhoneVolumeProxy {
    public MicroPhoneVolumeProxy(Activity activity) {
    }

    public void startThread() {
    }

    public void stopThread() {
    }

    public void doOnPause() {
    }
}
