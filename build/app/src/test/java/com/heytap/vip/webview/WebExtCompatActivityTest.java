package com.heytap.vip.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.webpro.core.WebProFragment;
import com.nearme.common.util.AppUtil;
import com.platform.usercenter.tools.ui.BarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The keyboard-aware web host shows its page and keeps the page frame as tall as the visible window. */
@RunWith(RobolectricTestRunner.class)
public class WebExtCompatActivityTest {

  @Test
  @Config(qualifiers = "xxhdpi")
  public void pageFrameFollowsTheVisibleWindowHeight() {
    AppUtil.setApplicationContext(RuntimeEnvironment.getApplication());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebExtCompatActivity.class)
        .putExtra("$webext_fragment", WebProFragment.class);
    ActivityController<WebExtCompatActivity> controller =
        Robolectric.buildActivity(WebExtCompatActivity.class, intent).setup();
    WebExtCompatActivity activity = controller.get();

    assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, activity.getRequestedOrientation());
    FrameLayout content = activity.findViewById(android.R.id.content);
    View frame = content.getChildAt(0);
    assertSame(frame, activity.getSupportFragmentManager().getFragments().get(0).requireView().getParent());

    Rect visible = new Rect();
    frame.getWindowVisibleDisplayFrame(visible);
    frame.getViewTreeObserver().dispatchOnGlobalLayout();
    int statusBar = activity.getResources().getDimensionPixelSize(
        activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
    // From Android S on, the navigation bar's height is added too.
    int navBar = BarUtils.getNavBarHeight();
    assertEquals(visible.height() + statusBar + navBar, frame.getLayoutParams().height);
    controller.destroy();
  }
}
