package com.ixtavio.mobad.bservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.ixtavio.mobad.cservices.MobAdFilterManager;
import com.ixtavio.mobad.cservices.MobControlConfig;
import com.ixtavio.mobad.cservices.MobInfoManager;
import com.ixtavio.mobad.service.info.DefaultCustomProvider;
import com.ixtavio.mobad.service.info.InfoManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BizServiceManagerTest {

  /** The host lets the SDK read no location, and answers its minors-mode values. */
  private static final class HostProvider extends DefaultCustomProvider {
    @Override public boolean isCanUseLocation() { return false; }
    @Override public int getMinorsMode() { return 2; }
    @Override public int getMinorsModeEnable() { return 1; }
    @Override public int getMinorsModeAgeRange() { return 1; }
  }

  private static InfoManager.SdkInfo sdkInfo() {
    return new InfoManager.SdkInfo() {
      @Override public int getSdkVerCode() { return 100050007; }
      @Override public String getSdkVerName() { return "10.5.0"; }
      @Override public int getCoverVerCode() { return 3; }
    };
  }

  private static void initInstant(Application app, InfoManager.SdkInfo sdkInfo) {
    BizServiceManager.initInstantPlatform(app, false, "app-77", "com.example.game", 12, "1.2", 1700000000000L,
        sdkInfo, true, false, 0, "CN", null, null, null, () -> "TEEN", "launcher", "Game", new HostProvider());
  }

  @After
  public void tearDown() {
    BizServiceManager.exitAll();
  }

  @Test
  public void instantPlatformInitServesTheSessionToTheSdkServices() {
    Application app = RuntimeEnvironment.getApplication();
    initInstant(app, sdkInfo());

    assertTrue(BizServiceManager.isInitial());
    MobInfoManager info = new MobInfoManager();
    assertEquals("launcher", info.getEnterSource());
    assertEquals(2, info.getMinorsMode());
    assertEquals(1, info.getMinorsModeEnable());
    assertEquals(1, info.getMinorsModeAgeRange());
    assertEquals("TEEN", info.getClassifyByAgeProvider());
    assertEquals("TEEN", BizServiceManager.getInfo().getClassifyByAgeCache());
    // no dispatch strategy is held: the position is not supported and there is no token
    assertEquals(13, new MobControlConfig().getMobCoreSwitchStatus("pos-1"));

    // a second init keeps the first session's values
    BizServiceManager.initInstantPlatform(app, false, "app-88", "com.example.other", 1, "1.0", 0L, sdkInfo(), true,
        false, 0, "CN", null, null, null, null, "other", "Other", null);
    assertEquals("launcher", info.getEnterSource());

    BizServiceManager.exitAll();
    assertFalse(BizServiceManager.isInitial());
    assertEquals("", info.getEnterSource());
  }

  @Test
  public void initWithoutSdkInfoFailsAndLeavesTheServicesUninitialised() {
    initInstant(RuntimeEnvironment.getApplication(), null);

    assertFalse(BizServiceManager.isInitial());
    assertNull(new MobInfoManager().getKeyWords());
  }

  @Test
  public void mobCoreStatusIsKeptPerConfigAndMinusOneOtherwise() {
    MobControlConfig controlConfig = new MobControlConfig();
    assertEquals(-1, controlConfig.getCanUseMobCoreStatus("md5-a"));
    BizServiceManager.setCanUseMobCoreStatus("md5-a", 1);
    BizServiceManager.setCanUseMobCoreStatus("md5-a", 0);
    assertEquals(0, controlConfig.getCanUseMobCoreStatus("md5-a"));
    assertEquals(-1, controlConfig.getCanUseMobCoreStatus(null));

    BizServiceManager.exitAll();
    assertEquals(-1, controlConfig.getCanUseMobCoreStatus("md5-a"));
  }

  @Test
  public void positionFilterBlocksOnlyWhileADisabledStateIsValid() {
    MobAdFilterManager filter = new MobAdFilterManager();
    assertFalse(filter.checkEnable(""));

    filter.update("pos-9", false, 60000);
    assertFalse(filter.checkEnable("pos-9"));
    filter.update("pos-9", true, 60000);
    assertTrue(filter.checkEnable("pos-9"));
    // an expired disabled state no longer blocks
    filter.update("pos-9", false, -1);
    assertTrue(filter.checkEnable("pos-9"));
  }
}
