package com.nearme.instant.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import app.core.NearmePackageProvider;
import com.nearme.common.util.AppUtil;
import org.brivirel.statistics.StatisticsProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PowerConnectionReceiverTest {
    private static final String PLATFORM = "com.nearme.instant.platform";
    private ProviderManager previousProxy;
    private Application app;
    private final List<NearmePackageProvider.ChangeEvent> statuses = new ArrayList<>();
    private final List<NearmePackageProvider.ProviderListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> paused = new CopyOnWriteArrayList<>();
    private final List<Object[]> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch listenerRemoved = new CountDownLatch(1);

    /** The host's store download service, as it serves "nearmePackageProvider": it answers getStatus with statuses. */
    private final NearmePackageProvider store = new NearmePackageProvider() {
        public void addListener(ProviderListener listener) { listeners.add(listener); }
        public void removeListener(ProviderListener listener) {
            listeners.remove(listener);
            listenerRemoved.countDown();
        }
        public Response autoDownload(HashMap<String, String> downApps, HashMap<String, String> eApp) { return null; }
        public boolean support(Context context) { return true; }
        public void start(Context context, String pkg, String usage, String con, String ref) {}
        public void startForStat(Context context, String pkg, String usage, String con, String ref,
                String detailStyle, String transferStatData) {}
        public void startForStatWithData(Context context, String pkg, String usage, String con, String ref,
                String detailStyle, String transferStatData, Map<String, String> data) {}
        public void pause(Context context, String pkg) { paused.add(pkg); }
        public void cancel(Context context, String pkg) {}
        public void getStatus(Context context, String declaredPackage) {
            for (NearmePackageProvider.ChangeEvent status : statuses) {
                for (ProviderListener listener : listeners) {
                    listener.onChange(status);
                }
            }
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("nearmePackageProvider", store);
        ProviderManager.getDefault().addProvider("statistics", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {StatisticsProvider.class}, (proxy, method, args) -> {
                    if ("statisEvent".equals(method.getName()) && args.length == 5) {
                        events.add(args);
                    }
                    return null;
                }));
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    private void status(String pkg, int status) {
        NearmePackageProvider.ChangeEvent event = new NearmePackageProvider.ChangeEvent();
        event.pkg = pkg;
        event.status = status;
        statuses.add(event);
    }

    private void powerState(int batteryLevel, int networkType) throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, batteryLevel).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, TelephonyManager.NETWORK_TYPE_LTE, true,
                        NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(app.getMainLooper()).idle();
        assertTrue(listenerRemoved.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void unpluggedOnLowBatteryThePlatformDownloadIsPausedAndReported() throws Exception {
        status(PLATFORM, 1);

        powerState(10, ConnectivityManager.TYPE_WIFI);

        assertEquals(List.of(PLATFORM), paused);
        assertEquals(1, events.size());
        assertEquals("2020", events.get(0)[1]);
        assertEquals("2009", events.get(0)[2]);
        assertEquals(Map.of("event", "pause", "status", "1", "battery", "0.1", "wifi", "true"), events.get(0)[4]);
        assertTrue(listeners.isEmpty());
    }

    @Test
    public void offWifiOnlyTheDownloadingStatusesOfThePlatformPause() throws Exception {
        status("com.example.game", 1);
        status(PLATFORM, 4);

        powerState(90, ConnectivityManager.TYPE_MOBILE);

        assertTrue(paused.isEmpty());
        assertTrue(events.isEmpty());
        assertTrue(listeners.isEmpty());
    }
}
