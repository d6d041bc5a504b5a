package com.ixtavio.mobad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.ixtavio.mobad.ad.banner.BannerParams;
import com.ixtavio.mobad.ad.banner.IBannerAdListener;
import com.ixtavio.mobad.ad.service.IService;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GDTBannerAdTest {

  private static List<String> load(BannerParams params, List<String> reports) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> events = new ArrayList<>();
    IService service = (IService) Proxy.newProxyInstance(IService.class.getClassLoader(),
        new Class<?>[] {IService.class}, (proxy, method, args) -> {
          reports.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
          Class<?> type = method.getReturnType();
          if (type == boolean.class) return false;
          if (type == long.class) return 0L;
          if (type == int.class) return 0;
          return null;
        });
    IBannerAdListener listener = (IBannerAdListener) Proxy.newProxyInstance(IBannerAdListener.class.getClassLoader(),
        new Class<?>[] {IBannerAdListener.class}, (proxy, method, args) -> {
          events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
          return null;
        });
    GDTBannerAd ad = new GDTBannerAd(activity, "mob-banner-1", "gdt-banner-1", false, params, null, listener, null, null, service);
    ad.loadAd("req-3");
    shadowOf(Looper.getMainLooper()).idle();
    return events;
  }

  @Test
  public void defaultCardBannerLoadAnswersNoFill() {
    List<String> reports = new ArrayList<>();
    List<String> events = load(null, reports);
    assertEquals(Arrays.asList("onAdFailed[5004, no ad for posId gdt-banner-1]"), events);
    assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.startsWith("reportReqFail[mob-banner-1, req-3, ")));
  }

  @Test
  public void styleCardBannerAsksTheNativeAdAndAnswersNoFill() {
    List<String> reports = new ArrayList<>();
    List<String> events = load(new BannerParams.Builder().setWidthInDp(328).setHeightInDp(112).build(), reports);
    assertEquals(Arrays.asList("onAdFailed[5004, no ad for posId gdt-banner-1]"), events);
    assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.startsWith("reportReqFail[mob-banner-1, req-3, ")));
  }
}
