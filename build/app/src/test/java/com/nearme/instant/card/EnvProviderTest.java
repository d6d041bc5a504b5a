package com.nearme.instant.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import app.core.CardServiceApi;

import com.nearme.common.util.AppUtil;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class EnvProviderTest {

    private static final Uri URI = Uri.parse("content://com.nearme.instant.card.EnvProvider");
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The card service knows only this app's own package.
        ProviderManager.getDefault().addProvider("CardServiceProvider", new CardServiceApi() {
            @Override
            public String getCardWhiteList() {
                return "";
            }

            @Override
            public boolean inCardWhiteList(String pkg) {
                return false;
            }

            @Override
            public boolean checkPackage(String pkg) {
                return app.getPackageName().equals(pkg);
            }

            @Override
            public boolean isConfigReady() {
                return true;
            }
        });
        shadowOf(app.getPackageManager()).setPackagesForUid(10124, app.getPackageName());
        ShadowBinder.setCallingUid(10124);
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        MMKVUtil.getInstance().setEnvIndex(0); // process-wide store: start in prod
        Robolectric.setupContentProvider(EnvProvider.class, URI.getAuthority());
        resolver = app.getContentResolver();
    }

    @Test
    public void switchesToTheTestEnvironmentByName() {
        Bundle result = resolver.call(URI, "switch_env", "Test", null);

        assertTrue(result.getBoolean("changed"));
        assertEquals(1, result.getInt("env_index"));
        assertEquals(EnvProvider.HOST_TEST, MMKVUtil.getInstance().getEnvUrl());
    }

    @Test
    public void keepsTheEnvironmentForAnUnknownName() {
        Bundle extras = new Bundle();
        extras.putString("env_name", "staging");

        Bundle result = resolver.call(URI, "switch_env", null, extras);

        assertFalse(result.getBoolean("changed"));
        assertEquals("input env name is invalid", result.getString("error"));
        assertEquals(0, result.getInt("env_index"));
    }
}
