package com.heytap.msp.mobad.api.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.ixtavio.mobad.ad.nativead.NativeAdSize;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QENativeTempletAdTest {

  @Test
  public void nativeTemplateLoadAnswersNoAd() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> events = new ArrayList<>();
    QENativeTempletAd ad = new QENativeTempletAd(activity, "template-pos-1", new NativeAdSize.Builder().build(),
        new INativeTempletAdListener() {
          @Override public void onAdSuccess(List<INativeTempletAdView> adViewList) { events.add("success " + adViewList.size()); }
          @Override public void onAdFailed(NativeAdError error) { events.add("failed " + error.getCode() + " " + error.getMsg()); }
          @Override public void onRenderSuccess(INativeTempletAdView adView) { events.add("rendered"); }
          @Override public void onRenderFailed(NativeAdError error, INativeTempletAdView adView) { events.add("render failed"); }
          @Override public void onAdShow(INativeTempletAdView adView) { events.add("show"); }
          @Override public void onAdClick(INativeTempletAdView adView) { events.add("click"); }
          @Override public void onAdClose(INativeTempletAdView adView) { events.add("close"); }
        });

    ad.loadAd(null, "template-pos-1");
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList("failed 10002 no ad returned for posId template-pos-1"), events);
  }
}
