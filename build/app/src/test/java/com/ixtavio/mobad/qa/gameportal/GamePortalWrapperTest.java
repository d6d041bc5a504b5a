package com.ixtavio.mobad.qa.gameportal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePortalWrapperTest {

  @Test
  public void portalLoadAnswersNoAdAndDestroyTellsTheCallerOnce() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> events = new ArrayList<>();
    GamePortalWrapper wrapper = new GamePortalWrapper(activity, "portal-pos-1", new GamePortalWrapper.GamePortalCallback() {
      @Override public void onReady() { events.add("ready"); }
      @Override public void onFail(int code, String msg) { events.add("fail " + code + " " + msg); }
      @Override public void onShow() { events.add("show"); }
      @Override public void onClose() { events.add("close"); }
      @Override public void onFailedMessage() { events.add("failed message"); }
      @Override public void onClick() { events.add("click"); }
    });

    wrapper.load();
    shadowOf(Looper.getMainLooper()).idle();
    wrapper.destroy();
    wrapper.destroy();
    wrapper.load();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList("fail 10002 no ad returned for posId portal-pos-1", "failed message"), events);
  }
}
