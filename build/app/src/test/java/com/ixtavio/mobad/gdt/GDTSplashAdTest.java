package com.ixtavio.mobad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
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
public class GDTSplashAdTest {

  /** A proxy of the given interface that records each call with its arguments. */
  private static <T> T recording(Class<T> type, List<String> calls) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
          }
          calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
          Class<?> returnType = method.getReturnType();
          if (returnType == boolean.class) return false;
          if (returnType == long.class) return 0L;
          if (returnType == int.class) return 0;
          return null;
        }));
  }

  @Test
  public void loadingAnswersNoFillFromTheSdkAndReportsTheFailedRequest() {
    Context context = RuntimeEnvironment.getApplication();
    List<String> events = new ArrayList<>();
    List<String> reports = new ArrayList<>();
    GDTSplashAd ad = new GDTSplashAd(context, "1101152570", "mob-splash-1", "gdt-splash-1",
        new SplashAdParams(3000, null), recording(ISplashAdListener.class, events), recording(IService.class, reports));

    ad.loadAd("req-1");
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList("onAdFailed[-1, gdt,code:5004 ,msg:no ad for posId gdt-splash-1]"), events);
    assertTrue(reports.get(0).startsWith("snapshot"));
    String failReport = reports.get(reports.size() - 1);
    assertTrue(failReport, failReport.startsWith("reportReqFail[mob-splash-1, req-1, 5004, "));
    assertEquals(AdState.INIT_STATE, ad.currentState());
  }
}
