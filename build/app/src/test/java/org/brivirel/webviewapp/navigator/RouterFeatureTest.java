package org.brivirel.webviewapp.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.CommonPageContainer;
import app.core.ConfigError;
import app.core.ExtensionLoader;
import app.core.HybridHost;
import app.core.Page2;
import app.core.PageOperator;
import app.core.WebAppInfo;
import app.core.WebJsThread;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RouterFeatureTest {
    private final List<Response> answers = new CopyOnWriteArrayList<>();
    private HybridHost host;
    private WebJsThread jsThread;
    private AbstractExtension router;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigError rootView = new ConfigError(activity);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        host = new HybridHost(activity, hybridView, "com.example.webrouter");
        // The native JS engine can't load under Robolectric: the thread only keeps the host's messages.
        jsThread = new WebJsThread(activity) {
            @Override
            public void invokeCallback(Object obj) {
            }
        };
        host.setJsEngine(jsThread);
        host.setAppInfo(WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webrouter\","
                + "\"entryPagePath\":\"index\",\"tabBar\":{\"list\":[{\"pagePath\":\"home\"}]}}")));
        router = new ExtensionLoader(getClass().getClassLoader()).getExtension(RouterFeature.FEATURE_NAME);
    }

    @After
    public void tearDown() {
        jsThread.quit();
    }

    private Response call(String action, String params) {
        Request request = new Request();
        request.setApiName(RouterFeature.FEATURE_NAME);
        request.setAction(action);
        request.setRawParams(params);
        request.setNativeInterface(host.getNativeInterface());
        request.setCallback(new Callback(null, "1", Extension.Mode.ASYNC) {
            @Override
            public void callback(Response response) {
                answers.add(response);
            }
        });
        Response response = router.invoke(request);
        ShadowLooper.idleMainLooper();
        return response;
    }

    private void pushPage(String path) {
        Page2 page = new Page2(Page2.generatePageId(), path, false, host.getAppInfo(), "");
        host.getPageManager().pageOperator.pageStack.push(new CommonPageContainer(host.getActivity(), null) {
            @Override
            public Page2 getPage() {
                return page;
            }
        });
    }

    @Test
    public void navigateBackGoesBackTheStackAsTheBackKeysRouteEventAsks() {
        pushPage("index");
        pushPage("detail");

        call(RouterFeature.ACTION_NAVIGATE_BACK, "{}");

        PageOperator.PageStack stack = host.getPageManager().pageOperator.pageStack;
        assertEquals(0, answers.get(0).getCode());
        assertEquals(1, stack.getDepth());
        assertEquals("index", stack.getTopPage().getPath());
    }

    @Test
    public void theRootCannotGoBackAndNavigateToRefusesTabPages() {
        pushPage("index");

        call(RouterFeature.ACTION_NAVIGATE_BACK, "{\"delta\":1}");
        call(RouterFeature.ACTION_NAVIGATE_TO, "{\"url\":\"home?from=index\"}");
        call(RouterFeature.ACTION_SWITCH_TAB, "{\"url\":\"detail\"}");

        assertEquals(Response.CODE_GENERIC_ERROR, answers.get(0).getCode());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, answers.get(1).getCode());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, answers.get(2).getCode());
        assertEquals(1, host.getPageManager().pageOperator.pageStack.getDepth());
    }

    @Test
    public void launchOptionsNameTheEntryPage() throws Exception {
        JSONObject options = (JSONObject) call(RouterFeature.ACTION_GET_LAUNCH_OPTIONS_SYNC, "{}").getContent();

        assertEquals("index", options.getString("path"));
        assertTrue(answers.isEmpty());
    }
}
