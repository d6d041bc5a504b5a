package com.heytap.msp.mobad.api.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QEHotSplashAdTest {

  @Test
  public void hotSplashFetchAnswersNoAd() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> events = new ArrayList<>();
    SplashAdParams params = new SplashAdParams.Builder().setFetchTimeout(3000).setShowPreLoadPage(false)
        .setTitle("Game").setIconUrl("https://example.com/icon.png").build();

    new QEHotSplashAd(activity, "hot-splash-1", new IHotSplashListener() {
      @Override public void onAdReady() { events.add("ready"); }
      @Override public void onAdShow(String extra) { events.add("show"); }
      @Override public void onAdFailed(int code, String msg) { events.add("failed " + code + " " + msg); }
      @Override public void onAdClick() { events.add("click"); }
      @Override public void onAdDismissed() { events.add("dismissed"); }
    }, params);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList("failed 10002 no ad returned for posId hot-splash-1"), events);
  }

  @Test
  public void splashWithoutParamsIsAParamsError() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> events = new ArrayList<>();

    new SplashAd(activity, "splash-1", new ISplashAdListener() {
      @Override public void onAdShow() { events.add("show"); }
      @Override public void onAdShow(String extra) { events.add("show " + extra); }
      @Override public void onAdFailed(String msg) { events.add("failed " + msg); }
      @Override public void onAdFailed(int code, String msg) { events.add("failed " + code + " " + msg); }
      @Override public void onAdClick() { events.add("click"); }
      @Override public void onAdDismissed() { events.add("dismissed"); }
    }, null);

    assertEquals(Arrays.asList("failed 1001 activity, posId or params is null.",
        "failed activity, posId or params is null."), events);
  }
}
