package com.heytap.msp.mobad.api.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.ixtavio.mobad.ad.RewardVideoAdParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QERewardVideoAdTest {

  private static IRewardVideoAdListener recorder(List<String> events) {
    return new IRewardVideoAdListener() {
      @Override public void onAdSuccess() { events.add("success"); }
      @Override public void onAdFailed(String msg) { events.add("failed " + msg); }
      @Override public void onAdFailed(int code, String msg) { events.add("failed " + code + " " + msg); }
      @Override public void onAdClick(long clickTime) { events.add("click"); }
      @Override public void onVideoPlayStart() { events.add("start"); }
      @Override public void onVideoPlayComplete() { events.add("complete"); }
      @Override public void onVideoPlayError(String msg) { events.add("error"); }
      @Override public void onVideoPlayClose(long playTime) { events.add("close"); }
      @Override public void onLandingPageOpen() { events.add("landing open"); }
      @Override public void onLandingPageClose() { events.add("landing close"); }
      @Override public void onReward(Object... rewardParams) { events.add("reward"); }
    };
  }

  @Test
  public void rewardVideoLoadAnswersNoAdAndIsNotReady() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> events = new ArrayList<>();
    QERewardVideoAd ad = new QERewardVideoAd(activity, "reward-pos-1", recorder(events));
    assertEquals(-103, ad.getECPM());

    ad.loadAd(new RewardVideoAdParams.Builder().setFetchTimeout(3000).build(), "reward-pos-1");
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList("failed 10002 no ad returned for posId reward-pos-1",
        "failed no ad returned for posId reward-pos-1"), events);
    assertFalse(ad.isReady());
    assertFalse(ad.doShowFallBack());
  }

  @Test
  public void destroyedRewardVideoRefusesALoad() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> events = new ArrayList<>();
    QGRewardVideoAd ad = new QGRewardVideoAd(activity, "reward-pos-2", recorder(events));
    ad.loadAd();
    shadowOf(Looper.getMainLooper()).idle();
    events.clear();

    ad.destroyAd();
    ad.loadAd();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList("failed 11001 ad has destroyed.", "failed ad has destroyed."), events);
  }

  @Test
  public void loadWithoutPosIdIsAParamsError() {
    List<String> events = new ArrayList<>();
    QERewardVideoAd ad = new QERewardVideoAd(Robolectric.buildActivity(Activity.class).get(), "", recorder(events));

    ad.loadAd();

    assertEquals(Arrays.asList("failed 1001 context or posId is null.", "failed context or posId is null."), events);
  }
}
