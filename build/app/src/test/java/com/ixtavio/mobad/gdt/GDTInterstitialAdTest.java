package com.ixtavio.mobad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.ixtavio.mobad.ad.interstitial.IInterstitialAdListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialParams;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.statead.AdState;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GDTInterstitialAdTest {

  @Test
  public void fullScreenInterstitialLoadAnswersNoFillAndIsReadyToLoadAgain() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> events = new ArrayList<>();
    List<String> reports = new ArrayList<>();
    IService service = (IService) Proxy.newProxyInstance(IService.class.getClassLoader(),
        new Class<?>[] {IService.class}, (proxy, method, args) -> {
          reports.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
          Class<?> type = method.getReturnType();
          if (type == boolean.class) return false;
          if (type == long.class) return 0L;
          if (type == int.class) return 0;
          return null;
        });
    IInterstitialAdListener listener = new IInterstitialAdListener() {
      @Override public void onAdReady() { events.add("ready"); }
      @Override public void onAdFailed(int error, String msg) { events.add("failed " + error + " " + msg); }
      @Override public void onAdClose() { events.add("close"); }
      @Override public void onAdClick(long actionType) { events.add("click"); }
      @Override public void onAdShow(String posId) { events.add("show"); }
    };
    InterstitialParams params = new InterstitialParams.Builder().setFullScreen(true).build();
    GDTInterstitialAd ad = new GDTInterstitialAd(activity, "1101152570", "mob-inter-1", "gdt-inter-1", 30000,
        listener, service, params);

    ad.loadAd("req-9");
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList("failed -1 gdt,code:5004, msg:no ad for posId gdt-inter-1"), events);
    assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.startsWith("reportReqFail[mob-inter-1, req-9, 5004, ")));
    assertTrue(reports.toString(), reports.contains("getVipActionTask[" + activity.getApplicationContext() + ", mob-inter-1, 3]"));
    assertEquals(AdState.INIT_STATE, ad.currentState());
  }
}
