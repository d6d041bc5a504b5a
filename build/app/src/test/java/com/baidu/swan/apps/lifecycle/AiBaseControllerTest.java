package com.baidu.swan.apps.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import com.baidu.swan.apps.ioc.SwanGameRuntime;
import com.baidu.swan.apps.res.ui.FullScreenFloatView;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AiBaseControllerTest {

  @Test
  public void theGameControllerPutsOneHiddenConsoleButtonOnTheActivitysContent() {
    IAiController controller = SwanGameRuntime.createSwanGameController();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    FullScreenFloatView button = controller.initConsoleButton(activity);

    assertSame(activity.findViewById(android.R.id.content), button.getParent());
    assertEquals(View.GONE, button.getVisibility());
    assertEquals("Console", button.getText().toString());
    assertSame(button, controller.initConsoleButton(activity));
    controller.doRelease();
    assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
  }

  @Test
  public void withNoPageTheSafeWindowIsTheDisplayWidthByTheAppWindowHeight() {
    IAiController controller = SwanGameRuntime.createSwanGameController();
    DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();

    Pair<Integer, Integer> size = controller.getCurWindowSafeSize();

    assertEquals(metrics.widthPixels, (int) size.first);
    assertEquals(metrics.heightPixels - SwanAppUIUtils.getStatusBarHeight(), (int) size.second);
    assertEquals("", controller.getBaseUrl());
    assertNotNull(controller.getPageWindowConfig("pages/index"));
  }
}
