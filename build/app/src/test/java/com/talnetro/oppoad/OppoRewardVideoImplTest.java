package com.talnetro.oppoad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.talnetro.ad.server.listener.AdLoadListener;
import com.talnetro.ad.server.model.AdError;
import com.talnetro.ad.server.model.AdResponseInfo;
import com.talnetro.ad.server.model.AdSlotInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OppoRewardVideoImplTest {

  private static AdLoadListener recorder(List<String> events) {
    return new AdLoadListener() {
      @Override public void loadAdDataSuccess(List<AdResponseInfo> ads) { events.add("success " + ads.size()); }
      @Override public void loadAdDataFail(AdError error) { events.add("fail " + error.getMessage()); }
    };
  }

  @Test
  public void rewardVideoLoadReportsTheSdkHasNoAd() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> events = new ArrayList<>();
    OppoRewardVideoImpl adapter = new OppoRewardVideoImpl();

    adapter.loadAd(activity, new AdSlotInfo("oppo-reward-1"), recorder(events));
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList("fail no ad returned for posId oppo-reward-1"), events);
    assertEquals(false, adapter.getRewardVideoAd().isReady());
  }

  @Test
  public void interstitialLoadReportsTheSdkHasNoAd() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> events = new ArrayList<>();
    OppoInterstitialImpl adapter = new OppoInterstitialImpl();

    adapter.loadAd(activity, new AdSlotInfo("oppo-inter-1"), recorder(events));
    shadowOf(Looper.getMainLooper()).idle();
    adapter.destroy();

    assertEquals(Arrays.asList("fail no ad returned for posId oppo-inter-1"), events);
  }
}
