package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.AuthenticationCache;
import app.core.PrivilegeGate;
import app.core.v100800.PageManager;
import app.core.v100800.PageRenderer;

import com.nearme.instant.base.authentication.Authentication;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.render.Page;
import org.brivirel.render.RootView;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.RuntimeActivity;
import org.brivirel.runtime.RuntimeView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private ProviderManager previous;
    private Activity activity;

    @Before
    public void setUp() {
        previous = BridgeCall.Providers.install();
        // as AppProviderManager registers it
        ProviderManager.getDefault().addProvider("router.open", new PrivilegeGate());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void openStartsTheGrantedAppWithTheCallersParams() throws Exception {
        Authentication.Request2 request = new Authentication.Request2();
        request.setFromPkg("com.example.opener");
        request.setToPkg("com.example.opened");
        Authentication.Response grant = new Authentication.Response();
        grant.setPrivilege("/detail");
        grant.setCacheStrategy(Authentication.Response.CacheStrategy.CACHE_STRATEGY_DATE, Long.MAX_VALUE);
        AuthenticationCache.INSTANCE.save(request, grant);
        BridgeCall page = new BridgeCall(activity, "com.example.opener");

        page.invoke(Launcher.FEATURE_NAME, Launcher.ACTION_OPEN,
                "{\"packageName\":\"com.example.opened\",\"path\":\"/detail\",\"appParams\":\"{\\\"id\\\":7}\"}");

        assertTrue(page.awaitAnswers(1));
        assertEquals(0, page.answers.get(0).getCode());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.opener", started.getStringExtra("EXTRA_RECEIVE_FROM_PKG"));
        RuntimeActivity opened = Robolectric.buildActivity(RuntimeActivity.class, started).setup().get();
        HybridRequest.HapRequest shown = ((RuntimeView) opened.getHybridView()).getRequest();
        assertEquals("com.example.opened", shown.getPackage());
        assertEquals("/detail", shown.getPagePath());
        assertEquals("7", shown.getParams().get("id"));
    }

    @Test
    public void openWithoutAGrantAndBackOutsideAnOpenedAppAreRefused() throws Exception {
        BridgeCall page = new BridgeCall(activity, "com.example.nogrant");

        page.invoke(Launcher.FEATURE_NAME, Launcher.ACTION_OPEN, "{\"packageName\":\"com.example.other\"}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(Launcher.FEATURE_NAME, Launcher.ACTION_BACK, "{\"appParams\":\"{}\"}");
        assertTrue(page.awaitAnswers(2));
        page.invoke(Launcher.FEATURE_NAME, Launcher.ACTION_OPEN, "{\"packageName\":\"com.example.nogrant\"}");
        assertTrue(page.awaitAnswers(3));

        assertEquals("can not open:com.example.other", page.answers.get(0).getContent());
        assertEquals(200, page.answers.get(1).getCode());
        assertEquals("not open from other application", page.answers.get(1).getContent());
        assertEquals("invalid package:com.example.nogrant", page.answers.get(2).getContent());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backInAnAppOpenedByAnotherHandsItsParamsToTheCallerAndCloses() {
        Intent launch = new Intent(Intent.ACTION_VIEW).putExtra("EXTRA_RECEIVE_FROM_PKG", "com.example.opener");
        Activity opened = Robolectric.buildActivity(Activity.class, launch).setup().get();
        BridgeCall page = new BridgeCall(opened, "com.example.opened");
        Request request = page.request(Launcher.FEATURE_NAME, Launcher.ACTION_BACK, "{\"appParams\":\"{\\\"id\\\":7}\"}");
        request.setView(new RootView(opened));

        Response response = new Launcher().invoke(request);

        assertEquals(Response.SUCCESS.getCode(), response.getCode());
        assertTrue(opened.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(opened).getResultCode());
        Intent result = shadowOf(opened).getResultIntent();
        assertEquals("com.example.opened", result.getStringExtra(Launcher.EXTRA_RECEIVE_FROM_KEY));
        assertEquals("7", result.getBundleExtra(Launcher.EXTRA_RECEIVE_FROM_BACK_KEY).getString("id"));
    }

    @Test
    public void whatTheOpenedAppSendsBackReachesTheOpeningPageAsItsReceiveBackEvent() {
        BridgeCall page = new BridgeCall(activity, "com.example.opener");
        RootView rootView = new RootView(activity);
        rootView.pageManager = new PageManager();
        Page current = new Page(1, null);
        rootView.pageManager.pages.add(current);
        List<Object[]> events = new ArrayList<>();
        rootView.frontend = (PageRenderer) Proxy.newProxyInstance(PageRenderer.class.getClassLoader(),
                new Class<?>[] {PageRenderer.class}, (proxy, method, args) -> {
                    if ("fireEvent".equals(method.getName())) {
                        events.add(args);
                    }
                    return null;
                });
        Request open = page.request(Launcher.FEATURE_NAME, Launcher.ACTION_OPEN, "{\"packageName\":\"com.example.opened\"}");
        open.setView(rootView);
        new Launcher().invoke(open);
        Bundle params = new Bundle();
        params.putString("id", "7");

        page.hybridManager.onActivityResult(Launcher.REQUEST_CODE_OPEN, Activity.RESULT_OK, new Intent()
                .putExtra(Launcher.EXTRA_RECEIVE_FROM_KEY, "com.example.opened")
                .putExtra(Launcher.EXTRA_RECEIVE_FROM_BACK_KEY, params));

        assertEquals(1, events.size());
        assertEquals(current, events.get(0)[0]);
        assertEquals("receiveBack", events.get(0)[1]);
        Map<?, ?> event = (Map<?, ?>) events.get(0)[2];
        assertEquals("com.example.opened", event.get("from"));
        assertEquals("7", ((Map<?, ?>) event.get("params")).get("id"));
    }
}
