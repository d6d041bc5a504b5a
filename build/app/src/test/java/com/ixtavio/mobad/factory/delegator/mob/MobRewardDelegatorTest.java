package com.ixtavio.mobad.factory.delegator.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtavio.mobad.ad.IAdCreator;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAd;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.factory.delegator.dispatch.IDispatchAdListener;
import com.ixtavio.mobad.service.info.InfoManager;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobRewardDelegatorTest {

  private final List<String> calls = new ArrayList<>();
  private final List<IRewardVideoAdListener> wrappers = new ArrayList<>();

  private static Object zero(Class<?> type) {
    if (type == boolean.class) return false;
    if (type == int.class) return 0;
    return type == long.class ? (Object) 0L : null;
  }

  private IAdCreator creator(String name) {
    return (IAdCreator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IAdCreator.class},
        (p, m, a) -> {
          if (!m.getName().equals("createRewardVideoAd")) return zero(m.getReturnType());
          wrappers.add((IRewardVideoAdListener) a[4]);
          return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IRewardVideoAd.class},
              (p2, m2, a2) -> { calls.add(name + "." + m2.getName()); return zero(m2.getReturnType()); });
        });
  }

  @After
  public void tearDown() {
    BizServiceManager.exitAll();
  }

  @Test
  public void unsupportedPositionLoadsTheSdkAdAndItsFailureReachesTheListenerWithItsChannel() {
    BizServiceManager.initInstantPlatform(RuntimeEnvironment.getApplication(), false, "app-77", "com.example.game", 12,
        "1.2", 1700000000000L, new InfoManager.SdkInfo() {
          @Override public int getSdkVerCode() { return 100050007; }
          @Override public String getSdkVerName() { return "10.5.0"; }
          @Override public int getCoverVerCode() { return 3; }
        }, true, false, 0, "CN", null, null, null, null, "launcher", "Game", null);
    List<String> failures = new ArrayList<>();
    Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IRewardVideoAdListener.class, IDispatchAdListener.class}, (p, m, a) -> {
          if (m.getName().equals("onAdFailed") && a.length == 3) failures.add(a[0] + ":" + a[1] + ":" + a[2]);
          return null;
        });
    MobRewardDelegator delegator = new MobRewardDelegator(RuntimeEnvironment.getApplication(), "pos-1",
        (IRewardVideoAdListener) listener, creator("sdk"), creator("ads"));

    // no strategy supports pos-1: the ads core is refused (6), dropped, and the SDK ad loads
    assertEquals(6, MobDispatchController.getInstance().checkAdsAllow("pos-1"));
    assertEquals(1, MobDispatchController.getInstance().checkAdsAllow(""));
    delegator.loadAd("req-1", 1);
    assertTrue(calls.toString(), calls.contains("ads.destroyAd") && calls.contains("sdk.loadAd"));

    // wrappers: [0] ads (1001), [1] SDK; only the loaded SDK ad's failure is passed on
    wrappers.get(0).onAdFailed(1, "ads");
    wrappers.get(1).onAdFailed(40001, "no fill");
    assertEquals("[" + DispatchModel.ChannelEntity.CHANNEL_UNION + ":40001:no fill]", failures.toString());
  }
}
