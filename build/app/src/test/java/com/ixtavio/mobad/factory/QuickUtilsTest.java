package com.ixtavio.mobad.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import app.core.NativeAdConfig;
import com.heytap.msp.mobad.api.MobAdManager;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.service.info.DefaultCustomProvider;
import com.ixtavio.mobad.service.info.InfoManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickUtilsTest {

  /** The host lets the SDK read the Android id and no location. */
  private static final class AndroidIdProvider extends DefaultCustomProvider {
    @Override public boolean isCanUseLocation() { return false; }
    @Override public boolean isCanUseAndroidId() { return true; }
  }

  private static void init(Application app, boolean touristMode) {
    InfoManager.SdkInfo sdkInfo = new InfoManager.SdkInfo() {
      @Override public int getSdkVerCode() { return 100050007; }
      @Override public String getSdkVerName() { return "10.5.0"; }
      @Override public int getCoverVerCode() { return 1; }
    };
    BizServiceManager.initInstantPlatform(app, false, "app-5", "com.example.game", 3, "3.0", 0L, sdkInfo, true,
        touristMode, 0, "CN", null, null, null, null, "", "Game", new AndroidIdProvider());
  }

  @After
  public void tearDown() {
    BizServiceManager.exitAll();
  }

  @Test
  public void qgHelperShowsEveryNativeControlWhileTheStrategyClearsNoFlag() {
    assertEquals(0, MobAdManager.getInstance().getQGHelper().getControlConfig());
    assertTrue(NativeAdConfig.isControlEnabled(NativeAdConfig.BUTTON_KEY));
    assertTrue(NativeAdConfig.isControlEnabled(NativeAdConfig.CLOSE_BTN_KEY));
    assertFalse(NativeAdConfig.isControlEnabled("nativeadOther"));
    assertFalse(QuickUtils.isBiddingOutEnable("pos-1"));
    assertNull(QuickUtils.getPosSize(""));
  }

  @Test
  public void androidIdIsSentOnlyOutsideTouristMode() {
    Application app = RuntimeEnvironment.getApplication();
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

    init(app, false);
    assertEquals("a1b2c3d4", QuickUtils.getAnId(app));
    assertEquals("", QuickUtils.getImei());

    BizServiceManager.exitAll();
    init(app, true);
    assertEquals("", QuickUtils.getAnId(app));
    assertEquals("", QuickUtils.getOuId());
    assertFalse(QuickUtils.getOuIdStatus());
  }
}
