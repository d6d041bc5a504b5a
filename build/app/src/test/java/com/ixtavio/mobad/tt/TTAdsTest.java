package com.ixtavio.mobad.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixtavio.mobad.ad.banner.IBannerAdListener;
import com.ixtavio.mobad.ad.interstitial.IInterstitialAdListener;
import com.ixtavio.mobad.ad.interstitial.IInterstitialVideoAdListener;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceLoadListener;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.tt.wrapper.TTAdNativeWrapper;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each TT ad kind, loaded once the SDK has started, ends in the SDK's no-ad answer (code 20001); a
 * reward video that did load grants only a reward the SDK calls valid.
 */
@RunWith(RobolectricTestRunner.class)
public class TTAdsTest {
  private final List<String> events = new ArrayList<>();
  private final List<String> reports = new ArrayList<>();
  private Activity activity;
  private IService service;
  private TTAdNativeWrapper adNative;

  @SuppressWarnings("unchecked")
  private <T> T recorder(Class<T> type, List<String> log) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      log.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
      Class<?> r = method.getReturnType();
      return r == boolean.class ? (Object) false : r == long.class ? (Object) 0L : r == int.class ? (Object) 0 : null;
    });
  }

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    TTAdSdk.init(activity, new TTAdConfig());
    TTAdSdk.start(null);
    service = recorder(IService.class, reports);
    adNative = new TTAdNativeWrapper(TTAdSdk.getAdManager().createAdNative(activity), service, new HashMap<>());
  }

  private void assertNoAd(String event) {
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList(event), events);
    assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.startsWith("reportReqFail[tt-pos, req-1, 20001, ")));
  }

  @Test
  public void rewardVideo() {
    new TTRewardedVideoAd(activity, "tt-pos", "code-1", true, 0, adNative,
        recorder(IRewardVideoAdListener.class, events), service).loadAd("req-1");
    assertNoAd("onAdFailed[-1, tt,code:20001,msg:no ad for code id code-1]");
  }

  @Test
  public void rewardVideoGrantsOnlyAValidReward() {
    TTRewardVideoAd.RewardAdInteractionListener[] shown = new TTRewardVideoAd.RewardAdInteractionListener[1];
    TTRewardVideoAd ad = (TTRewardVideoAd) Proxy.newProxyInstance(TTRewardVideoAd.class.getClassLoader(),
        new Class<?>[] {TTRewardVideoAd.class}, (proxy, method, args) -> {
          if (method.getName().equals("setRewardAdInteractionListener")) {
            shown[0] = (TTRewardVideoAd.RewardAdInteractionListener) args[0];
          }
          return method.getReturnType() == int.class ? (Object) 0 : null;
        });
    TTAdNative loadsAd = (TTAdNative) Proxy.newProxyInstance(TTAdNative.class.getClassLoader(),
        new Class<?>[] {TTAdNative.class}, (proxy, method, args) -> {
          if (method.getName().equals("loadRewardVideoAd")) {
            ((TTAdNative.RewardVideoAdListener) args[1]).onRewardVideoAdLoad(ad);
          }
          return null;
        });
    new TTRewardedVideoAd(activity, "tt-pos", "code-1", true, 0, new TTAdNativeWrapper(loadsAd, service, new HashMap<>()),
        recorder(IRewardVideoAdListener.class, events), service).loadAd("req-1");
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(events.toString(), shown[0]);

    shown[0].onRewardArrived(false, 0, null);
    assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("onReward")));
    assertFalse(reports.toString(), reports.stream().anyMatch(r -> r.startsWith("reportRewarded")));

    shown[0].onRewardArrived(true, 0, null);
    assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("onReward")));
    assertTrue(reports.toString(), reports.contains("reportRewarded[tt-pos, req-1]"));
  }

  @Test
  public void interstitial() {
    new TTInterstitialAd(activity, "tt-pos", "code-2", 0, adNative,
        recorder(IInterstitialAdListener.class, events), service).loadAd("req-1");
    assertNoAd("onAdFailed[-1, tt error:no ad for code id code-2]");
  }

  @Test
  public void interstitialVideo() {
    new TTInterstitialVideoAd(activity, "tt-pos", "code-3", true, 1, adNative,
        recorder(IInterstitialVideoAdListener.class, events), service).loadAd("req-1");
    assertNoAd("onAdFailed[-1, tt error:no ad for code id code-3]");
  }

  @Test
  public void nativeAd() {
    new TTNativeAd(activity, "tt-pos", "code-4", adNative, 100, 200, null,
        recorder(INativeAdvanceLoadListener.class, events), null, service).loadAd("req-1");
    assertNoAd("onAdFailed[-1, no ad for code id code-4]");
  }

  @Test
  public void banner() {
    new TTBannerAd(activity, "tt-pos", "code-5", adNative, false, null,
        recorder(IBannerAdListener.class, events), null, null, null, service).loadAd("req-1");
    assertNoAd("onAdFailed[-1, tt, error:20001,msg:no ad for code id code-5]");
  }

  @Test
  public void splash() {
    new TTSplashAd(activity, "tt-pos", "code-6", true, new SplashAdParams(3000, null), adNative,
        recorder(ISplashAdListener.class, events), service).loadAd("req-1");
    assertNoAd("onAdFailed[-1, tt, error:20001,msg:no ad for code id code-6]");
  }
}
