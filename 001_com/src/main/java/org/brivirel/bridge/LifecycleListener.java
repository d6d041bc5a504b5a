package org.brivirel.bridge;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Told of the page's activity events. Register with HybridManager.addLifecycleListener and
 * override what is needed.
 */
public abstract class LifecycleListener {
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** The page shown in the activity changed. */
    public void onPageChange() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onExitFullScreen() {
    }
}
