package com.heytap.msp.mobad.api.ad;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameBannerAdTest {

  @Test
  public void loadWithoutListenerTakesTheNoAdAnswerQuietly() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameBannerAd ad = new GameBannerAd(activity, "game-banner-1", GameBannerAd.BannerOrientation.HORIZONTAL);

    ad.loadAd();
    shadowOf(Looper.getMainLooper()).idle();

    assertNull(ad.getAdView());
  }
}
