package com.nearme.instant.platform.impl.distribution.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import app.core.AppStateManager;
import app.core.CachedAppInfo;
import app.core.CardPackageManager;
import app.core.CardServiceApi;
import app.core.v100800.CardPackageServiceProxy;
import app.core.v100800.PackageFetchCallbackStub;
import com.nearme.instant.net.UrlConfig;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** The card engine's client (CardPackageServiceProxy) asks the platform's card package service for a card file. */
@RunWith(RobolectricTestRunner.class)
public class CardPackageServiceTest {
    private static final int HOST_UID = 10131;

    private final CountDownLatch answered = new CountDownLatch(1);
    private final Bundle[] answer = new Bundle[1];
    private final PackageFetchCallbackStub callback = new PackageFetchCallbackStub() {
        @Override
        public void onFetchResult(String pkg, String path, Bundle bundle) {
            answer[0] = bundle;
            answered.countDown();
        }
    };
    private Application app;
    private Object cardService;
    private CardPackageServiceProxy client;

    /** FileProvider keeps each authority's roots, read from an earlier test's data folder: forget them. */
    private static void forgetFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void bind() throws Exception {
        forgetFileRoots();
        app = RuntimeEnvironment.getApplication();
        cardService = ProviderManager.getDefault().getProvider("CardServiceProvider");
        // The card service knows only this app's own package as a card host.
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
        shadowOf(app.getPackageManager()).setPackagesForUid(HOST_UID, app.getPackageName());
        Intent intent = new Intent(app, CardPackageService.class);
        IBinder binder = Robolectric.buildService(CardPackageService.class, intent).create().get().onBind(intent);
        client = new CardPackageServiceProxy();
        client.remote = binder;
    }

    @After
    public void reset() throws Exception {
        forgetFileRoots();
        ProviderManager.getDefault().addProvider("CardServiceProvider", cardService);
        AppStateManager.instance = null;
        ShadowBinder.reset();
    }

    @Test
    public void anInstalledCardIsAnsweredWithItsFileAndVersion() throws Exception {
        File archive = CardPackageManager.getInstance().getArchiveFile(app, "com.example.cards", "/weather");
        try (FileOutputStream out = new FileOutputStream(archive)) {
            out.write("rpk".getBytes("UTF-8"));
        }
        CachedAppInfo info = new CachedAppInfo();
        info.setPkgName("com.example.cards");
        info.setPath("/weather");
        info.setVersionCode(7);
        info.setType(3);
        AppStateManager.getInstance().saveAppInfo(info);
        ShadowBinder.setCallingUid(HOST_UID);

        client.fetch(app.getPackageName(), "com.example.cards", "/weather", false, callback);

        assertTrue(answered.await(30, TimeUnit.SECONDS));
        assertEquals(0, answer[0].getInt("statusCode"));
        assertEquals(7, answer[0].getInt("versionCode"));
        Uri uri = answer[0].getParcelable("fileUri");
        assertEquals("content://com.nearme.instant.platform.file/archive/" + archive.getName(), String.valueOf(uri));
        assertNotNull(answer[0].getParcelable("fileFd"));
    }

    @Test
    public void aMissingCardIsInstalledFirstAndFailsWithoutAServer() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        String host = UrlConfig.HOST;
        UrlConfig.HOST = "http://127.0.0.1:1";
        CardPackageManager.instance = null;
        CardPackageManager.getInstance().init(app);
        ShadowBinder.setCallingUid(HOST_UID);
        Bundle extras = new Bundle();
        extras.putString("type", "default");

        try {
            client.checkUpdateAndFetch(app.getPackageName(), "com.example.cards", "/news", false, 3, extras, callback);

            assertTrue(answered.await(30, TimeUnit.SECONDS));
        } finally {
            UrlConfig.HOST = host;
        }
        assertFalse(answer[0].getBoolean("ready"));
        assertEquals(-1, answer[0].getInt("statusCode"));
        // No server answers and the network check (ping) fails here: the installer reports 312.
        assertEquals(312, answer[0].getInt("errorCode"));
        assertNull(answer[0].getParcelable("fileUri"));
    }

    @Test
    public void aCallerThatIsNoCardHostIsRefused() throws Exception {
        ShadowBinder.setCallingUid(10987);

        client.fetch("com.example.other", "com.example.cards", "/weather", false, callback);

        assertFalse(answered.await(200, TimeUnit.MILLISECONDS));
    }
}
