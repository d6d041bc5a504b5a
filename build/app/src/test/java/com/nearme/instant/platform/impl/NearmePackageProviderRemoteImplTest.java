package com.nearme.instant.platform.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import app.core.NearmePackageProvider;

import com.nearme.instant.card.INearmePackageProvider;
import com.nearme.instant.card.IOnChangeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.Response;
import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "nearmePackageProvider" as the runtime reaches it: calls go to the host's package provider binder
 * (CardExtContentProvider's "createNearmePackageProvider"), whose state changes reach the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class NearmePackageProviderRemoteImplTest {

    /** The host's package provider: records the calls, reports the started package as downloading. */
    public static class HostPackages extends INearmePackageProvider.Stub {
        static final List<String> calls = new ArrayList<>();

        @Override
        public boolean support() {
            return true;
        }

        @Override
        public void start(String pkg, String ref, String con, String usageForStat, IOnChangeCallback callback)
                throws RemoteException {
            calls.add("start:" + pkg + "," + ref + "," + con + "," + usageForStat);
            callback.onChange(pkg, 2, 0.5f, 0);
        }

        @Override
        public void startForStat(String pkg, String ref, String con, String usageForStat, String detailStyle,
                String transferStatData, IOnChangeCallback callback) {
        }

        @Override
        public void startForStatWithData(String pkg, String ref, String con, String usageForStat, String detailStyle,
                String transferStatData, IOnChangeCallback callback, Map data) {
        }

        @Override
        public void getStatus(String packageName, IOnChangeCallback callback) {
            calls.add("getStatus:" + packageName);
        }

        @Override
        public void cancel(String packageName) {
        }

        @Override
        public void pause(String packageName) {
        }

        @Override
        public void dispose() {
        }
    }

    public static class CardExt extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            if ("createNearmePackageProvider".equals(method)) {
                result.putBinder("result", new HostPackages());
            }
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        HostPackages.calls.clear();
        // As AppProviderManager registers it.
        ProviderManager.getDefault().addProvider("nearmePackageProvider", new NearmePackageProviderRemoteImpl());
    }

    private static void installHost() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.nearme.instant.card.CardExtContentProvider";
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.name = CardExt.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(CardExt.class).create(info);
    }

    @Test
    public void aStartedDownloadsStateReachesTheListeners() {
        installHost();
        NearmePackageProvider provider = ProviderManager.getDefault().getProvider("nearmePackageProvider");
        List<NearmePackageProvider.ChangeEvent> events = new ArrayList<>();
        provider.addListener(events::add);

        provider.start(RuntimeEnvironment.getApplication(), "com.example.store", "ref1", "con1", "stat1");

        assertEquals("[getStatus:com.nearme.instant.platform, start:com.example.store,ref1,con1,stat1]",
                HostPackages.calls.toString());
        assertEquals(1, events.size());
        assertEquals("com.example.store", events.get(0).pkg);
        assertEquals(2, events.get(0).status);
        assertEquals(0.5f, events.get(0).percent, 0f);
    }

    @Test
    public void withoutTheHostsProviderAutoDownloadIsRefused() {
        NearmePackageProvider provider = ProviderManager.getDefault().getProvider("nearmePackageProvider");

        Response response = provider.autoDownload(new HashMap<>(), new HashMap<>());

        assertEquals(203, response.getCode());
        assertTrue(response.getContent().toString().contains("not support"));
    }
}
