package com.ixtavio.mobad.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.ixtavio.mobad.ad.service.AppInfo;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.service.info.CustomInfoController;
import com.ixtavio.mobad.service.info.DefaultCustomProvider;
import com.ixtavio.mobad.service.info.InfoManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CmnServiceTest {

  private static final class NoLocationProvider extends DefaultCustomProvider {
    @Override public boolean isCanUseLocation() { return false; }
  }

  private static InfoManager.InstantPlatformInfo platform(final String version) {
    return new InfoManager.InstantPlatformInfo() {
      @Override public String getVersion() { return version; }
      @Override public String getSdkVersion() { return ""; }
      @Override public boolean isInstantPlatformInstalled() { return version != null; }
      @Override public void refreshForCache() { }
    };
  }

  private static void init(Application app, InfoManager.InstantPlatformInfo platformInfo) {
    InfoManager.SdkInfo sdkInfo = new InfoManager.SdkInfo() {
      @Override public int getSdkVerCode() { return 100050007; }
      @Override public String getSdkVerName() { return "10.5.0"; }
      @Override public int getCoverVerCode() { return 1; }
    };
    BizServiceManager.initInstantPlatform(app, false, "app-3", "com.example.game", 42, "4.2", 0L, sdkInfo, false,
        false, 0, "CN", platformInfo, null, null, null, "", "Game", new NoLocationProvider());
  }

  @After
  public void tearDown() {
    BizServiceManager.exitAll();
  }

  @Test
  public void serviceOfAnAdNetworkAnswersTheSessionsAppAndNoVipRight() {
    Application app = RuntimeEnvironment.getApplication();
    IService service = new CmnService("gdt");
    assertNull(service.getController());

    init(app, platform("9.1.0"));
    AppInfo appInfo = service.getAppInfo();
    assertEquals("com.example.game", appInfo.appPackageName);
    assertEquals("9.1.0", appInfo.appVersionName);
    assertEquals(42, appInfo.appVersionCode);
    assertEquals("", appInfo.appName);
    assertSame(CustomInfoController.getInstance(), service.getController());
    assertFalse(service.allowPersonalRecommend());
    // no strategy: no network position is dispatched to and no eCPM floor is set
    assertTrue(service.getChannelPosIdSet().isEmpty());
    assertEquals(0L, service.getECPMThreshold("req-1", "gdt-pos"));
    // no VIP service: the position has no VIP right
    assertFalse(service.getVipActionStatus(3));
  }

  @Test
  public void appVersionIsTheAppsOwnWithoutAnInstalledPlatform() throws Exception {
    init(RuntimeEnvironment.getApplication(), platform(null));
    IService service = new CmnService("pangolin");

    assertEquals("4.2", service.getAppInfo().appVersionName);
    assertEquals(Integer.valueOf(1),
        service.getVipActionTask(RuntimeEnvironment.getApplication(), "pos-2", 3).get());
  }
}
