package com.baidu.swan.apps.api.module.orientation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageOrientationManagerTest {

  @Test
  public void withoutAFrameTheRequestedOrientationIsRestoredAsGivenAndNamed() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    PageOrientationManager.restoreScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    assertEquals("reverseLandscape", PageOrientationManager.getActivityRequestedOrientation(activity));
    PageOrientationManager.restoreScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    assertEquals("unknown", PageOrientationManager.getActivityRequestedOrientation(activity));
  }
}
