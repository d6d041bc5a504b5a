package com.baidu.swan.apps.api.module.orientation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanPageRotatorTest {

  @Test
  public void namedOrientationsMapToTheActivityAndUnknownNamesChangeNothing() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SwanPageRotator rotator = new SwanPageRotator();

    rotator.setTemporaryScreenOrientation(activity, "landscape");
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    rotator.setScreenOrientation(activity, "reverseLandscape");
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
    rotator.setScreenOrientation(activity, "unknown");
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
    rotator.setScreenOrientation(activity, "auto");
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
    rotator.setScreenOrientation(activity, "portrait");
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    rotator.release();
  }
}
