package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.QuickAppServiceProvider;
import app.core.RequestCallback;
import com.nearme.instant.oppoaccount.AccountProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.Response;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickAppServiceTest {
    private ProviderManager previousProxy;
    private final List<String> asked = new ArrayList<>();
    private boolean loggedIn;

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("OPPOAccountProvider", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {AccountProvider.class},
                (proxy, method, args) -> "isLogin".equals(method.getName()) ? loggedIn : null));
        ProviderManager.getDefault().addProvider("quick_app_service", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {QuickAppServiceProvider.class},
                (proxy, method, args) -> {
                    if ("requestRelations".equals(method.getName())) {
                        asked.add(args[0] + "/" + args[1]);
                        ((RequestCallback<Boolean>) args[2]).onSuccess(0, (Long) args[1] == 42L);
                    }
                    return null;
                }));
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void queryServiceStateAnswersTheFollowStateOfTheAppsService() throws Exception {
        loggedIn = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.app");

        new QuickAppService().invoke(page.request(QuickAppService.SERVICE_NAME,
                QuickAppService.ACTION_QUERY_STATE, "{\"serviceId\":42}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals("[com.example.app/42]", asked.toString());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        assertTrue(((JSONObject) page.answers.get(0).getContent()).getBoolean("state"));
    }

    @Test
    public void withoutLoginTheQueryIsRefusedAndNothingIsAsked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.app");

        new QuickAppService().invoke(page.request(QuickAppService.SERVICE_NAME,
                QuickAppService.ACTION_QUERY_STATE, "{\"serviceId\":42}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(202, page.answers.get(0).getCode());
        assertTrue(asked.isEmpty());
    }
}
