package com.ixtavio.mobad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.statead.AdState;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GDTRewardedVideoAdTest {

  /** What the ad tells its listener, in order. */
  private static final class Events implements IRewardVideoAdListener {
    final List<String> log = new ArrayList<>();

    @Override public void onAdReady() { log.add("ready"); }
    @Override public void onAdFailed(int error, String msg) { log.add("failed " + error + " " + msg); }
    @Override public void onAdClose() { log.add("close"); }
    @Override public void onAdClick(long actionType) { log.add("click"); }
    @Override public void onAdShow(String posId) { log.add("show"); }
    @Override public void onLandingPageOpen() { log.add("landingOpen"); }
    @Override public void onLandingPageClose() { log.add("landingClose"); }
    @Override public void onReward(Object... rewardParams) { log.add("reward"); }
    @Override public void onVideoPlayStart() { log.add("playStart"); }
    @Override public void onVideoPlayError(String errMsg) { log.add("playError"); }
    @Override public void onVideoPlayComplete() { log.add("playComplete"); }
    @Override public void onVideoPlayClose(long playTime) { log.add("playClose"); }
  }

  /** The statistics service the ad reports to: records each report with its arguments. */
  private static IService recordingService(List<String> reports) {
    return (IService) Proxy.newProxyInstance(IService.class.getClassLoader(), new Class<?>[] {IService.class},
        (proxy, method, args) -> {
          reports.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
          Class<?> type = method.getReturnType();
          if (type == boolean.class) return false;
          if (type == long.class) return 0L;
          if (type == int.class) return 0;
          return null;
        });
  }

  private static void idleMain() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void loadingAnswersNoFillFromTheSdkAndLeavesTheAdReloadable() {
    Context context = RuntimeEnvironment.getApplication();
    Events events = new Events();
    List<String> reports = new ArrayList<>();
    GDTRewardedVideoAd ad = new GDTRewardedVideoAd(context, "1101152570", "mob-pos-7", "gdt-pos-7", 30000,
        events, recordingService(reports));

    ad.loadAd("req-1");
    assertEquals(AdState.LOADING_STATE, ad.currentState());
    idleMain();

    assertEquals(Arrays.asList("failed -1 gdt, code:5004,msg:no ad for posId gdt-pos-7"), events.log);
    assertTrue(reports.get(0).startsWith("snapshot"));
    String failReport = reports.get(reports.size() - 1);
    assertTrue(failReport, failReport.startsWith("reportReqFail[mob-pos-7, req-1, 5004, "));
    assertEquals(AdState.INIT_STATE, ad.currentState());
    assertFalse(ad.isAdEnable());
    assertEquals(0, ad.getPrice());
  }

  @Test
  public void showBeforeLoadAndLoadAfterDestroyAreRefusedAndADestroyedAdStaysSilent() {
    Context context = RuntimeEnvironment.getApplication();
    Events events = new Events();
    List<String> reports = new ArrayList<>();
    GDTRewardedVideoAd ad = new GDTRewardedVideoAd(context, "1101152570", "mob-pos-8", "gdt-pos-8", 30000,
        events, recordingService(reports));

    ad.showAd(false);
    assertEquals("failed -1 show with illegal state:0", events.log.get(0));
    assertTrue(reports.isEmpty());

    ad.destroyAd();
    ad.loadAd("req-2");
    assertEquals("failed 11001 ad has destroyed.", events.log.get(1));
    assertEquals(AdState.DESTROY_STATE, ad.currentState());

    ad.onReward();
    ad.onVideoPlayComplete();
    ad.onAdClose();
    idleMain();
    assertEquals(2, events.log.size());
  }

  @Test
  public void translatedCodesAndRankLossReasons() {
    assertEquals(11003, ErrorCodeTranslater.translate(5013));
    assertEquals(-1, ErrorCodeTranslater.translate(5004));
    assertEquals(1, GDTRankHelper.translateRankLossCode(1));
    assertEquals(2, GDTRankHelper.translateRankLossCode(3));
    assertEquals(10001, GDTRankHelper.translateRankLossCode(2));
    assertEquals("12345678", Utils.getErrorMsg(6000, "errcode: 12345678901"));
    assertEquals("", Utils.getErrorMsg(5004, "errcode: 12345678901"));
  }
}
