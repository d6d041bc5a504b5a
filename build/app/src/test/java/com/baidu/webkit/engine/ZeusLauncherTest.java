package com.baidu.webkit.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import com.baidu.webkit.internal.daemon.ZeusThreadPoolUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ZeusLauncherTest {

  @Test
  public void startingTheEngineOnceSetsItsIdentityReportsTheSystemKernelAndWatchesTheNetwork()
      throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    List<Boolean> finished = new ArrayList<>();
    ZeusLauncher.Config config = new ZeusLauncher.Config.Builder()
        .setApplicationContext(app)
        .setAppId("swan-host")
        .setCuid("cuid-1")
        .setUserPrivacyConfirm(true)
        .build();
    ZeusLauncher launcher = ZeusLauncher.getInstance();

    launcher.start(config, finished::add);
    launcher.start(config, finished::add);
    CountDownLatch backgroundDone = new CountDownLatch(1);
    ZeusThreadPoolUtil.execute(backgroundDone::countDown);
    assertTrue(backgroundDone.await(10, TimeUnit.SECONDS));

    assertEquals("[false]", finished.toString());
    assertTrue(launcher.isInited());
    assertTrue(ZeusEnvironment.hasStart());
    assertEquals("swan-host", ZeusEnvironment.appId());
    assertEquals("cuid-1", ZeusEnvironment.cuid());
    boolean watching = false;
    for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
      watching |= wrapper.broadcastReceiver instanceof ZeusLauncher.ZeusNetworkChangedReceiver
          && wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }
    assertTrue(watching);
  }
}
