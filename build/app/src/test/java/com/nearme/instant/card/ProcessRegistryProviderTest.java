package com.nearme.instant.card;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import app.core.CardServiceApi;

import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class ProcessRegistryProviderTest {

    private ProcessRegistryProvider provider;

    @Before
    public void setUp() {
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
        provider = Robolectric.buildContentProvider(ProcessRegistryProvider.class)
                .create("com.nearme.instant.card.ProcessRegistryProvider").get();
    }

    @Test
    public void answersAKnownCallerWithTheRegistryResult() {
        ShadowBinder.setCallingUid(10124);

        Bundle result = provider.call("createProcessRegistry", null, null);

        assertNotNull(result);
        assertTrue(result.containsKey("result"));
        assertNull(provider.call("unknownMethod", null, null));
    }

    @Test
    public void refusesACallerWithoutAPackage() {
        ShadowBinder.setCallingUid(10998);

        assertNull(provider.call("createProcessRegistry", null, null));
    }
}
