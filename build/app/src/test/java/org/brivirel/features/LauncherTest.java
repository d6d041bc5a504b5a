package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.AuthenticationCache;
import app.core.PrivilegeGate;

import com.nearme.instant.base.authentication.Authentication;

import org.brivirel.runtime.ProviderManager;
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
    public void openStartsTheGrantedAppAndNamesTheCaller() throws Exception {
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
        assertEquals("com.example.opened", started.getStringExtra("EXTRA_APP"));
        assertEquals("/detail", started.getStringExtra("EXTRA_PATH"));
        assertEquals("com.example.opener", started.getStringExtra("EXTRA_RECEIVE_FROM_PKG"));
        assertEquals("7", started.getBundleExtra("EXTRA_RECEIVE_FROM_OPEN").getString("id"));
    }

    @Test
    public void openWithoutAGrantAndBackOutsideAnOpenedAppAreRefused() throws Exception {
        BridgeCall page = new BridgeCall(activity, "com.example.nogrant");

        page.invoke(Launcher.FEATURE_NAME, Launcher.ACTION_OPEN, "{\"packageName\":\"com.example.other\"}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(Launcher.FEATURE_NAME, Launcher.ACTION_BACK, "{\"appParams\":\"{}\"}");
        assertTrue(page.awaitAnswers(2));

        assertEquals("can not open:com.example.other", page.answers.get(0).getContent());
        assertEquals(200, page.answers.get(1).getCode());
        assertEquals("not open from other application", page.answers.get(1).getContent());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
