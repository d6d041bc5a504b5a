// Stand-in for the AR sample helpers' SnackbarHelper (shows a message bar on the screen).
package com.nearme.instant.game.arcore.common.helpers;

import android.app.Activity;

public class SnackbarHelper {
    public void showError(Activity activity, String errorMessage) {
    }
}
