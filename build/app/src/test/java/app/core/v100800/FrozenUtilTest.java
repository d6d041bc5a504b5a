package app.core.v100800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrozenUtilTest {
    private final List<String> sent = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        ProviderManager.getDefault().addProvider("statistics", Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> {
                    if ("statisEvent".equals(method.getName()) && args.length == 5) {
                        Map<?, ?> params = (Map<?, ?>) args[4];
                        sent.add(args[0] + "/" + args[1] + "/" + args[2] + "/" + params.get("pkgName") + "/" + params.get("freezeState"));
                    }
                    return null;
                }));
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aDeviceWithoutFreezingReportsStateMinusOneForThePeer() {
        shadowOf(app).grantPermissions("oplus.permission.OPLUS_COMPONENT_SAFE", "oppo.permission.OPPO_COMPONENT_SAFE");

        FrozenUtil.unFreezeIfNeeded(app, "com.example.peer", "com.example.app");

        assertEquals(List.of("com.example.app/2034/3407/com.example.peer/-1"), sent);
    }

    @Test
    public void withoutTheComponentSafePermissionNothingIsReported() {
        FrozenUtil.unFreezeIfNeeded(app, "com.example.peer", "com.example.app");

        assertTrue(sent.isEmpty());
    }
}
