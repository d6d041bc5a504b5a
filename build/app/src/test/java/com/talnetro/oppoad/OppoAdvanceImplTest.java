package com.talnetro.oppoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.talnetro.ad.AdType;
import com.talnetro.ad.server.listener.AdInterface;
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
public class OppoAdvanceImplTest {

  @Test
  public void providerAdvanceAdapterLoadReportsTheSdkHasNoAd() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> events = new ArrayList<>();
    AdInterface adapter = new Provider().getAdInterface(AdType.ADVANCE);

    adapter.loadAd(activity, new AdSlotInfo("oppo-native-1"), new AdLoadListener() {
      @Override public void loadAdDataSuccess(List<AdResponseInfo> ads) { events.add("success " + ads.size()); }
      @Override public void loadAdDataFail(AdError error) { events.add("fail " + error.getMessage()); }
    });
    shadowOf(Looper.getMainLooper()).idle();
    adapter.destroy();

    assertEquals("oppoad_native2", adapter.adProduct());
    assertEquals(Arrays.asList("fail no ad returned for posId oppo-native-1"), events);
  }

  @Test
  public void advanceAdapterWrapsViewsInAContainerOnlyAfterALoad() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    OppoAdvanceImpl adapter = new OppoAdvanceImpl();
    View original = new View(activity);

    assertSame(original, adapter.wrapAdView(original, null));

    adapter.loadAd(activity, new AdSlotInfo("oppo-native-2"), null);
    View wrapped = adapter.wrapAdView(original, null);
    assertTrue(wrapped instanceof NativeAdvanceContainer);
    assertSame(original, adapter.unwrapAdView(wrapped));
    assertEquals(false, adapter.isAdValid(new Object()));
    assertNull(new Provider().getAdInterface(0));
  }
}
