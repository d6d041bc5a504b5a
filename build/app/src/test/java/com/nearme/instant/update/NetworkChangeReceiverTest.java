package com.nearme.instant.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.AppPrefs;
import app.core.ConfigManager2;
import app.core.UpgradeHelper;
import app.core.UpgradeManager;

import com.nearme.common.util.AppUtil;

import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        ConfigManager2.INSTANCE = null;
        UpgradeManager.instance = null;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        prefs = UpgradeHelper.prefs(app);
    }

    private void networkBack() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void networkBackRunsTheDailyCheckWhichFindsNoUpgrade() throws Exception {
        AppPrefs.markCtaPass();
        AppPrefs.setHasUseAppGame();
        prefs.edit().putInt(UpgradeHelper.KEY_UPGRADE_FLAG, 2).putInt(UpgradeHelper.KEY_VERSION_CODE, 9).apply();
        networkBack();
        assertTrue(prefs.getLong(UpgradeHelper.KEY_LAST_CHECK, 0L) > 0L);
        long deadline = System.currentTimeMillis() + 30000;
        while (prefs.getInt(UpgradeHelper.KEY_VERSION_CODE, 9) == 9 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(1, prefs.getInt(UpgradeHelper.KEY_UPGRADE_FLAG, 2));
        assertEquals(0, prefs.getInt(UpgradeHelper.KEY_VERSION_CODE, 9));
    }

    @Test
    public void noCheckBeforeConsentOrFirstUse() {
        networkBack();
        AppPrefs.markCtaPass();
        networkBack();
        assertEquals(0L, prefs.getLong(UpgradeHelper.KEY_LAST_CHECK, 0L));
    }

    @Test
    public void aCheckWithinTheDayIsNotRepeated() {
        AppPrefs.markCtaPass();
        AppPrefs.setHasUseAppGame();
        long hourAgo = System.currentTimeMillis() - 3600_000L;
        prefs.edit().putLong(UpgradeHelper.KEY_LAST_CHECK, hourAgo).apply();
        networkBack();
        assertEquals(hourAgo, prefs.getLong(UpgradeHelper.KEY_LAST_CHECK, 0L));
    }
}
