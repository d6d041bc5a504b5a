package org.brivirel.external.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import app.core.PlatformApiWrapper;

import com.nearme.common.util.AppUtil;

import java.util.Map;

import org.brivirel.features.BridgeCall;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class StorageProviderTest {
    private static final Uri URI = Uri.parse("content://org.brivirel.external.provider.StorageProvider");

    @After
    public void tearDown() {
        ShadowBinder.reset();
        PlatformApiWrapper.setInitialized(false);
    }

    @Test
    public void anAppsStoreIsReadAndWrittenForPermittedCallersOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        PlatformApiWrapper.setInitialized(true); // the platform's config is there: no fetch starts
        Robolectric.setupContentProvider(StorageProvider.class, URI.getAuthority());
        ContentResolver resolver = app.getContentResolver();
        // the caller: a system app
        PackageInfo system = new PackageInfo();
        system.packageName = "com.example.system";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(system);
        shadowOf(app.getPackageManager()).setPackagesForUid(10077, "com.example.system");
        ShadowBinder.setCallingUid(10077);
        Bundle value = new Bundle();
        value.putString("key", "b");
        value.putString("value", "2");
        assertTrue(resolver.call(URI, "set", "com.example.store", value).getBoolean("set"));
        value.putString("key", "a");
        resolver.call(URI, "set", "com.example.store", value);

        assertEquals("2", resolver.call(URI, "get", "com.example.store", value("key", "b")).getString("get"));
        Bundle index = new Bundle();
        index.putInt("index", 0);
        assertEquals("a", resolver.call(URI, "key", "com.example.store", index).getString("key"));
        assertEquals(2, resolver.call(URI, "length", "com.example.store", null).getInt("length"));
        Map<?, ?> entries = (Map<?, ?>) resolver.call(URI, "entries", "com.example.store", null)
                .getSerializable("entries");
        assertEquals("2", entries.get("a"));
        assertEquals(0, resolver.call(URI, "length", "com.example.other", null).getInt("length"));

        // a caller of another uid, unsigned alike, gets nothing
        ShadowBinder.setCallingUid(10987);
        assertNull(resolver.call(URI, "get", "com.example.store", value("key", "b")));
    }

    private static Bundle value(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
