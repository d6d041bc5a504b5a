package com.nearme.instant.appswitcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.AppStateListener;
import app.core.ForegroundAppHelper;
import app.core.PackageSwitcherProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearmeAppSwitcherProviderImplTest {

    /** Off an Oplus ROM the ROM's app-change broadcast tells the subscriber which listed app came to the front. */
    @Test
    public void appChangeBroadcastReportsTheListedAppEntering() {
        Context context = RuntimeEnvironment.getApplication();
        // As AppProviderManager registers it.
        ProviderManager.getDefault().addProvider(PackageSwitcherProvider.PROVIDER_NAME, new NearmeAppSwitcherProviderImpl());
        PackageSwitcherProvider provider = ProviderManager.getDefault().getProvider(PackageSwitcherProvider.PROVIDER_NAME);
        List<String> events = new ArrayList<>();
        provider.subscribe(context, Collections.singletonList("com.example.a"), new AppStateListener() {
            @Override
            public void onAppEnter(String path) {
                events.add("enter " + path);
            }

            @Override
            public void onAppExit(String path) {
                events.add("exit " + path);
            }
        });

        context.sendBroadcast(new Intent(BroadcastAppSwitcher.ACTION_ROM_APP_CHANGE)
                .putExtra("pre_app_pkgname", "com.example.b").putExtra("next_app_pkgname", "com.example.a"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("enter com.example.a"), events);
        assertEquals("com.example.a", new ForegroundAppHelper(null).getCurrentApp());
    }
}
