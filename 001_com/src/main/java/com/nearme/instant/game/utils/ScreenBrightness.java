/*
 * Reads and sets screen brightness as a float from 0 to 1. It goes either through the activity
 * window's brightness override or through the system brightness setting, whose integer scale the
 * code treats as 0 to 255. When setting, it uses the window route if automatic brightness is on or
 * on Android 6.0 and later, and writes the system setting otherwise.
 */
package com.nearme.instant.game.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenBrightness {

  /**
   * is use auto adjust
   */
  private static boolean _isAutoBrightness(Activity activity) {
    // Stays false when the mode setting can't be read, so a failed read counts as manual mode.
    boolean automicBrightness = false;
    ContentResolver aContentResolver = activity.getContentResolver();
    try {
      automicBrightness =
          Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
              == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return automicBrightness;
  }

  /**
   * get brightness value
   */
  public static float getScreenBrightness(Activity activity) {
    float mScreenBrightness = activity.getWindow().getAttributes().screenBrightness;
    // The window has no brightness of its own, read the system setting instead
    if (mScreenBrightness == -1) {
      ContentResolver contentResolver = activity.getContentResolver();
      try {
        int brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        // Scales the 0–255 setting to 0–1, e.g. 128 / 255f ≈ 0.502; if the read throws, the method
        // returns the -1 it started with.
        mScreenBrightness = brightness / 255f;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return mScreenBrightness;
  }

  public static void setScreenBrightness(Activity activity, float brightness) {
    // Clamps the input to [0, 1]: 1.5 becomes 1 and -0.2 becomes 0.
    if (brightness <= 0) {
      brightness = 0;
    } else if (brightness >= 1) {
      brightness = 1;
    }
    if (_isAutoBrightness(activity) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
      layoutParams.screenBrightness = brightness;
      activity.getWindow().setAttributes(layoutParams);
    } else {
      // The cast truncates, so 0.5 gives 127 rather than 128.
      int brice = (int) (brightness * 255);
      ContentResolver aContentResolver = activity.getContentResolver();
      try {
        Settings.System.putInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS, brice);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
