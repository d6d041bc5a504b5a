package app.core.v100800;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Map;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {
  private ProviderManager previousProxy;

  /** The runtime's provider table: ProviderManager forwards to the proxy the runtime sets. */
  private static final class TableProxy extends ProviderManager {
    final Map<String, Object> table = new HashMap<>();

    @Override
    public synchronized void addProvider(String key, Object provider) {
      table.put(key, provider);
    }

    @Override
    public synchronized <T> T getProvider(String key) {
      return (T) table.get(key);
    }
  }

  @Before
  public void setUp() {
    previousProxy = ProviderManager.getDefault().getProxy();
    ProviderManager.getDefault().setProxy(new TableProxy());
  }

  @After
  public void tearDown() {
    ProviderManager.getDefault().setProxy(previousProxy);
  }

  @Test
  public void cardEngineLookupsSeeTheRuntimeProviders() {
    Object permission = new Object();
    ProviderManager.getDefault().addProvider("permission", permission);

    assertSame(permission, ServiceRegistry.instance.getService("permission"));
    assertSame(permission, ServiceRegistry.INSTANCE.getProvider("permission"));
    assertNull(ServiceRegistry.services.getService("LocationProvider"));
  }

  @Test
  public void aProviderRegisteredByTheCardEngineReachesTheRuntime() {
    Object location = new Object();
    ServiceRegistry.services.register(location, "LocationProvider");

    assertSame(location, ProviderManager.getDefault().getProvider("LocationProvider"));
    assertSame(location, ServiceRegistry.registry.lookup("LocationProvider"));
  }
}
