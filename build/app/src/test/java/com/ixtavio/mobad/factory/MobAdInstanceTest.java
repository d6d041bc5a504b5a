package com.ixtavio.mobad.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtavio.mobad.ad.IInitListener;
import com.ixtavio.mobad.bservice.BizServiceManager;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobAdInstanceTest {
  private final List<String> log = new ArrayList<>();

  private <T> T recorder(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "";
      }
      log.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
      return null;
    }));
  }

  private void init(MobAdInstance sdk, IInstantInteractor engine) {
    sdk.init(RuntimeEnvironment.getApplication(), "app-77", "com.example.game", "1.2", 12, 3, 1700000000000L, "", "CN",
        engine, false, false, recorder(IInitListener.class), false, null, 0, null, null, 0, null, "kid", "dtg", null);
  }

  @After
  public void tearDown() {
    AdFactory.exit(RuntimeEnvironment.getApplication());
    BizServiceManager.exitAll();
  }

  @Test
  public void initWithTheEngineRegistersTheUnionCreatorAndSucceeds() {
    init(new MobAdInstance(), recorder(IInstantInteractor.class));
    assertEquals(Arrays.asList("onSuccess"), log);
    assertTrue(AdFactory.getInstance().isUnionEnable());
  }

  @Test
  public void initWithoutTheEngineFailsBeforeTheFactory() {
    init(new MobAdInstance(), null);
    assertEquals(Arrays.asList("onFailed[context or appId is null.]"), log);
    assertFalse(AdFactory.getInstance().isUnionEnable());
  }
}
