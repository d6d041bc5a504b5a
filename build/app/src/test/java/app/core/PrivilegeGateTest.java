package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.base.authentication.Authentication;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivilegeGateTest {
    private final List<Object[]> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        ProviderManager.getDefault().addProvider("statistics", Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> {
                    if ("statisEvent".equals(method.getName()) && args.length == 5) {
                        events.add(args);
                    }
                    return null;
                }));
        // as AppProviderManager registers it
        ProviderManager.getDefault().addProvider("router.open", new PrivilegeGate());
    }

    @Test
    public void openForResultLaunchesTheTargetPageAndReports802() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouterProvider router = (RouterProvider) ProviderManager.getDefault().getProvider("router.open");

        assertTrue(router.openForResult(activity, 1, 1, "com.example.routerfrom", "com.example.routerto", "/detail",
                Collections.singletonMap("id", "7")));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.routerto", started.getStringExtra("EXTRA_APP"));
        assertEquals("/detail", started.getStringExtra("EXTRA_PATH"));
        assertEquals("7", started.getBundleExtra("EXTRA_RECEIVE_FROM_OPEN").getString("id"));
        Object[] event = events.get(events.size() - 1);
        assertEquals("802", event[2]);
        assertEquals("com.example.routerto", ((Map<?, ?>) event[4]).get("r_pkg"));
    }

    @Test
    public void canOpenRefusesWithoutAGrantAndReports803() {
        RouterProvider router = (RouterProvider) ProviderManager.getDefault().getProvider("router.open");

        assertFalse(router.canOpen(1, "com.example.routerfrom", "com.example.routerto", "/detail", null));

        Object[] event = events.get(events.size() - 1);
        assertEquals("803", event[2]);
        assertEquals("fail to get privilege", ((Map<?, ?>) event[4]).get("E_error_msg"));
    }

    @Test
    public void aCachedGrantOpensOnlyThePagesItLists() {
        Authentication.Request2 request = new Authentication.Request2();
        request.setFromPkg("com.example.grantfrom");
        request.setToPkg("com.example.grantto");
        Authentication.Response grant = new Authentication.Response();
        grant.setPrivilege("/list,/detail");
        grant.setCacheStrategy(Authentication.Response.CacheStrategy.CACHE_STRATEGY_DATE, Long.MAX_VALUE);
        AuthenticationCache.INSTANCE.save(request, grant);
        RouterProvider router = (RouterProvider) ProviderManager.getDefault().getProvider("router.open");

        assertTrue(router.canOpen(1, "com.example.grantfrom", "com.example.grantto", "/detail", null));
        assertFalse(router.canOpen(1, "com.example.grantfrom", "com.example.grantto", "/det", null));
    }

    @Test
    public void openForResultWithoutAPackageFailsAsUnknown() {
        RouterProvider router = (RouterProvider) ProviderManager.getDefault().getProvider("router.open");

        assertFalse(router.openForResult(RuntimeEnvironment.getApplication(), 1, 1, "com.example.routerfrom", "", null, null));

        assertEquals("unknown", ((Map<?, ?>) events.get(events.size() - 1)[4]).get("E_error_msg"));
    }
}
