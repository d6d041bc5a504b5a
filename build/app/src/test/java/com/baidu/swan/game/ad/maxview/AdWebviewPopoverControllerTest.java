package com.baidu.swan.game.ad.maxview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdWebviewPopoverControllerTest {

  private final List<String> calls = new ArrayList<>();
  private FrameLayout container;
  private AdWebviewPopoverController controller;

  @Before
  public void setUp() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    container = new FrameLayout(activity);
    AdPortraitVideoInfo info = new AdPortraitVideoInfo(new JSONObject()
        .put("app_name", "Puzzle Town").put("tit", "Play now").put("icon", ""));
    controller = new AdWebviewPopoverController(container, info);
    controller.setOuterListener(new AdWebviewPopoverController.OuterListener() {
      @Override
      public void onFinishScroll() {
        calls.add("scrolled");
      }

      @Override
      public void onShow(int screenHeight) {
        calls.add("show");
      }

      @Override
      public void handleClose(boolean isClosed, boolean isManuelClose) {
        calls.add("close " + isClosed + " " + isManuelClose);
      }

      @Override
      public void handleClick(boolean isTouch) {
        calls.add("click " + isTouch);
      }
    });
  }

  private static void wait(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  @Test
  public void thePopoverAppearsEightSecondsInAndReportsClicksAndItsRelease() {
    wait(7);
    assertFalse(controller.isPopVisible());
    assertEquals("Puzzle Town", ((TextView) container.findViewById(R.id.ad_max_banner_appname)).getText().toString());

    wait(2);
    container.findViewById(R.id.ad_crius_container_view).performClick();
    controller.onScrollEnd();
    controller.release();

    assertFalse(controller.isPopVisible());
    assertEquals("[show, click true, scrolled, close false false]", calls.toString());
  }

  @Test
  public void theCountdownStopsWhileTheVideoIsHiddenAndGoesOnWhenItShowsAgain() {
    wait(3);
    BdEventBus.Companion.getDefault().post(new AdVideoDetailEvent(AdVideoDetailEvent.WEBVIEW_TOTAL_SHOW));
    wait(20);
    assertFalse(controller.isPopVisible());

    BdEventBus.Companion.getDefault().post(new AdVideoDetailEvent(AdVideoDetailEvent.VIDEO_TOTAL_SHOW));
    wait(6);

    assertTrue(controller.isPopVisible());
    controller.release();
  }
}
