package org.brivirel.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.core.QuickAppServiceProvider;
import app.core.RequestCallback;

import com.nearme.instant.oppoaccount.AccountProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.component.Component;
import org.brivirel.component.bridge.ActivityStateListener;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickAppServiceButtonTest {
    private ProviderManager previous;
    private final List<String> asked = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final List<Map<String, Object>> eventParams = new ArrayList<>();
    private final List<String> methodAnswers = new ArrayList<>();
    private boolean loggedIn;
    private QuickAppServiceButton button;

    private final RenderEventCallback page = new RenderEventCallback() {
        @Override
        public void onJsEventCallback(int pageId, int ref, String eventName, Component component,
                Map<String, Object> params, Map<String, Object> attributes) {
            events.add(eventName);
            eventParams.add(params);
        }

        @Override
        public void onJsMethodCallback(int pageId, String callbackId, Object... params) {
            methodAnswers.add(callbackId + "=" + params[0]);
        }

        @Override
        public void onPostRender() {
        }

        @Override
        public void addActivityStateListener(ActivityStateListener listener) {
        }

        @Override
        public void removeActivityStateListener(ActivityStateListener listener) {
        }
    };

    @Before
    public void setUp() {
        previous = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("OPPOAccountProvider", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {AccountProvider.class}, (proxy, method, args) -> {
                    asked.add(method.getName());
                    return "isLogin".equals(method.getName()) ? loggedIn : null;
                }));
        ProviderManager.getDefault().addProvider("quick_app_service", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {QuickAppServiceProvider.class}, (proxy, method, args) -> {
                    asked.add(method.getName() + " " + args[0] + "/" + args[1]);
                    if ("requestRelations".equals(method.getName())) {
                        ((RequestCallback<Boolean>) args[2]).onSuccess(3, (Long) args[1] == 42L);
                    }
                    return null;
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new QuickAppServiceButton(HapEngine.getInstance("com.example.app"), activity, null, 5, page,
                new HashMap<>());
        button.createView();
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void getFollowStateAnswersTheAppsServiceStateAndTheButtonShowsIt() {
        loggedIn = true;
        button.setAttribute("service_id", "42");
        Map<String, Object> callbacks = new HashMap<>();
        callbacks.put("success", "s1");
        callbacks.put("complete", "c1");

        button.invokeMethod("getFollowState", callbacks);

        assertEquals("[s1={state=true}, c1=null]", methodAnswers.toString());
        assertEquals("Following", button.getHostView().getText().toString());
        assertEquals("requestRelations com.example.app/42", asked.get(asked.size() - 1));
    }

    @Test
    public void aTapWhileLoggedOutAsksForLoginAndFailsWithoutAskingTheService() {
        button.setAttribute("service_id", "42");
        events.clear();
        eventParams.clear();

        button.getHostView().performClick();

        assertEquals("[fail, click]", events.toString());
        assertEquals(202, eventParams.get(0).get("code"));
        assertEquals(4, eventParams.get(0).get("operationType"));
        assertEquals("reLogin", asked.get(asked.size() - 1));
    }

    @Test
    public void aServiceIdThatIsNoNumberFailsAsAnIllegalArgument() {
        button.setAttribute("service_id", "abc");

        assertEquals("[fail]", events.toString());
        assertEquals(202, eventParams.get(0).get("code"));
        assertEquals("illegal argument", eventParams.get(0).get("message"));
        assertEquals(3, eventParams.get(0).get("operationType"));
    }
}
