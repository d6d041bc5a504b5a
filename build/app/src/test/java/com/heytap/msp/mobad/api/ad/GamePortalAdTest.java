package com.heytap.msp.mobad.api.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePortalAdTest {

  @Test
  public void aPortalLoadedWithoutAListenerIgnoresTheNoAdAnswer() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GamePortalAd ad = new GamePortalAd(activity, "portal-pos-2");

    // The load answers "no ad" on the main looper; with no listener set it must not throw.
    ad.loadAd();
    shadowOf(Looper.getMainLooper()).idle();
    ad.destroyAd();
  }
}
