package com.nearme.instant.finclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.core.LaunchStatistics;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity;
import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.ipc.FinAppAIDLService;
import com.syvonix.lib.applet.main.FinAppHomeActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A hap://applet/ link goes from the dispatcher through the applet client into the applet SDK. */
@RunWith(RobolectricTestRunner.class)
public class AppletLinkTest {

    @After
    public void tearDown() throws Exception {
        setRegion(null);
    }

    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    /**
     * The host's applet store is not in the tree, so the SDK has none: the start is refused with 11002 and the
     * applet screen opens for the link's applet, showing that error.
     */
    @Test
    public void appletLinkOpensTheAppletScreenWithTheStoreRefusal() throws Exception {
        setRegion("CN");
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("statistics", (StatisticsProvider) Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> null));
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());

        Robolectric.buildActivity(HapDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hap://applet/fc2000000000001/pages/index"))).setup();

        Intent started = null;
        long end = System.nanoTime() + 30_000_000_000L;
        while (end > System.nanoTime()) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && FinAppHomeActivity.class.getName().equals(started.getComponent().getClassName())) {
                break;
            }
            Thread.sleep(10);
        }
        assertNotNull(started);
        assertEquals(FinAppHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fc2000000000001", new JSONObject(started.getStringExtra("EXTRA_FIN_APP_INFO")).getString("appId"));
        JSONObject error = new JSONObject(started.getStringExtra(FinAppHomeActivity.EXTRA_ERROR));
        assertEquals(11002, error.getInt("errCode"));

        // The applet screen's host binds the main process's service, as the manifest declares it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FinAppAIDLService.class),
                Robolectric.buildService(FinAppAIDLService.class).create().get().onBind(new Intent()));
        FinAppHomeActivity screen = Robolectric.buildActivity(FinAppHomeActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(error.getString("message") + "(11002)",
                ((TextView) screen.findViewById(R.id.tvLoadingFailed)).getText().toString());
    }
}
