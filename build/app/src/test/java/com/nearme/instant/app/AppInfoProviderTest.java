package com.nearme.instant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.core.CardServiceApi;
import app.core.UriRegistry;

import com.nearme.common.util.AppUtil;

import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class AppInfoProviderTest {

    private ContentResolver resolver;
    private Uri localUri;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        UriRegistry.sInstance = null; // process-wide: the database of this test's app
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
        Robolectric.setupContentProvider(AppInfoProvider.class, AppInfoProvider.AUTHORITY);
        resolver = app.getContentResolver();
        localUri = UriRegistry.getInstance().getLocalAppUri();
    }

    @Test
    public void keepsTheLocalAppAKnownCallerWrites() {
        ShadowBinder.setCallingUid(10124);
        ContentValues values = new ContentValues();
        values.put("pkg", "com.example.app");
        values.put("name", "Example");

        assertTrue(resolver.update(localUri, values, null, null) > 0);
        try (Cursor cursor = resolver.query(localUri, new String[]{"name"}, "pkg=?",
                new String[]{"com.example.app"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Example", cursor.getString(0));
        }
    }

    @Test
    public void refusesACallerWithoutAPackage() {
        ShadowBinder.setCallingUid(10998);

        assertNull(resolver.query(localUri, null, null, null, null));
    }
}
