package com.ixtavio.mobad.factory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import com.ixtavio.mobad.QuickAdCreator;
import com.ixtavio.mobad.ad.IShowAd;
import com.ixtavio.mobad.ad.boxad.IGameDrawerAd;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.gamedrawer.InterGameDrawerAd;
import com.ixtavio.mobad.service.info.InfoManager;
import java.lang.reflect.Proxy;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFactoryTest {

  private static final IInstantInteractor ENGINE = (IInstantInteractor) Proxy.newProxyInstance(
      IInstantInteractor.class.getClassLoader(), new Class<?>[] {IInstantInteractor.class}, (proxy, method, args) -> null);

  private static IShowAd.IShowAdListener listener() {
    return (IShowAd.IShowAdListener) Proxy.newProxyInstance(IShowAd.IShowAdListener.class.getClassLoader(),
        new Class<?>[] {IShowAd.IShowAdListener.class}, (proxy, method, args) -> null);
  }

  @After
  public void tearDown() {
    AdFactory.exit(RuntimeEnvironment.getApplication());
    BizServiceManager.exitAll();
  }

  @Test
  public void quickEngineInitLetsTheFactoryMakeTheGameDrawerAdAndExitDropsIt() {
    Application app = RuntimeEnvironment.getApplication();
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    BizServiceManager.initInstantPlatform(app, false, "app-77", "com.example.game", 12, "1.2", 1700000000000L,
        new InfoManager.SdkInfo() {
          @Override public int getSdkVerCode() { return 100050007; }
          @Override public String getSdkVerName() { return "10.5.0"; }
          @Override public int getCoverVerCode() { return 3; }
        }, true, false, 0, "CN", null, null, null, null, "launcher", "Game", null);

    // before the engine's init there is no quick creator: no drawer ad
    assertNull(AdFactory.getInstance().createGameDrawerAd(activity, "pos-1", listener()));

    AdFactory.getInstance().init(app, "app-77", "com.example.game", "1.2", 12, 1, ENGINE, 3000L, "", false, true, null);
    IGameDrawerAd drawer = AdFactory.getInstance().createGameDrawerAd(activity, "pos-1", listener());
    assertTrue(drawer instanceof InterGameDrawerAd);
    assertNotNull(QuickAdCreator.getInstance().getInteractor());

    // exit drops the factory and its creators: a fresh factory needs the engine's init again
    AdFactory.exit(app);
    assertNull(AdFactory.getInstance().createGameDrawerAd(activity, "pos-1", listener()));
    assertTrue(!QuickAdCreator.getInstance().isInitial());
  }
}
