package org.brivirel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.core.ComponentClassProvider;
import app.core.StatisticsProviderImpl;
import com.nearme.instant.platform.setting.R;
import com.nearme.instant.platform.setting.ui.GeneralSettingsActivity;
import java.lang.reflect.Proxy;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HelpDispatcherTest {
    private ProviderManager previous;

    @Before
    public void setUp() throws Exception {
        previous = BridgeCall.Providers.install();
        BridgeCall.useSharedPreferencesStore();
        // As AppProviderManager registers it (MMKVUtil reports there when its native library does not load).
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
        // the host's component table: the feedback screen's own class in this process
        ProviderManager.getDefault().addProvider("CompatComponentProvider", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ComponentClassProvider.class},
                (proxy, method, args) -> "createIntent".equals(method.getName())
                        ? new Intent((android.content.Context) args[0], (Class<?>) args[1]) : null));
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void helpInTheSettingsOpensTheFeedbackScreen() {
        GeneralSettingsActivity settings = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();

        settings.findViewById(R.id.ll_general_help).performClick();

        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelpDispatcher.class.getName(), feedback.getComponent().getClassName());
        assertEquals("com.customer.feedback.START", feedback.getAction());
        assertFalse(feedback.getBooleanExtra("redirect_to_feedback", true));
    }

    @Test
    public void aCardOpensItsOwnFeedbackScreenAndOnlyFromAnActivity() {
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();

        HelpDispatcher.ForCard.startFeedback(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        HelpDispatcher.ForCard.startFeedback(card);
        ShadowLooper.idleMainLooper();
        Intent feedback = shadowOf(card).getNextStartedActivity();
        assertEquals(HelpDispatcher.ForCard.class.getName(), feedback.getComponent().getClassName());
        assertEquals("com.customer.feedback.START", feedback.getAction());
        assertEquals(HelpDispatcher.APP_CODE, feedback.getStringExtra("AppCode"));
    }
}
