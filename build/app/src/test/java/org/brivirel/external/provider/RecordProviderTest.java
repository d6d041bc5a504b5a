package org.brivirel.external.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.core.PlatformApiWrapper;
import app.core.UriRegistry;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.db.AppInfoTable;

import org.brivirel.features.BridgeCall;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

/** The launcher reads the quick apps last opened from the platform's record provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsProviderTest.SignedPerUid.class)
public class RecordProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        UriRegistry.sInstance = null; // process-wide: the database of this test's app
        // the platform's config is there, so no config fetch starts
        PlatformApiWrapper.setInitialized(true);
        Robolectric.setupContentProvider(RecordProvider.class, "com.nearme.instant.record");
        resolver = app.getContentResolver();
        addApp("com.example.first", 100, 1, 0);
        addApp("com.example.second", 200, 1, 0);
        addApp("com.example.hidden", 300, 1, 1);
        addApp("com.example.game", 400, 2, 0);
    }

    @After
    public void tearDown() {
        PlatformApiWrapper.setInitialized(false);
        ShadowBinder.reset();
        UriRegistry.sInstance = null;
    }

    private static void addApp(String pkg, long launchedAt, int appType, int hidden) {
        UriRegistry.getInstance().execSql("INSERT INTO localApp (pkg, name, lts, app_type, hide_from_history)"
                + " VALUES (?, ?, ?, ?, ?)", new Object[] {pkg, pkg, launchedAt, appType, hidden});
        UriRegistry.getInstance().execSql("INSERT INTO remoteApp (pkg, name) VALUES (?, ?)",
                new Object[] {pkg, pkg});
    }

    @Test
    public void theHistoryListsTheShownAppsLastOpenedFirst() {
        try (Cursor cursor = resolver.query(Uri.parse("content://com.nearme.instant.record/history"),
                null, null, null, null)) {
            assertEquals(2, cursor.getCount());
            int pkg = cursor.getColumnIndex("pkg");
            assertTrue(cursor.moveToNext());
            assertEquals("com.example.second", cursor.getString(pkg));
            assertTrue(cursor.moveToNext());
            assertEquals("com.example.first", cursor.getString(pkg));
        }
        try (Cursor count = resolver.query(Uri.parse("content://com.nearme.instant.record/history_count"),
                null, null, null, null)) {
            assertTrue(count.moveToFirst());
            assertEquals(2, count.getInt(0));
        }
    }

    @Test
    public void pagesOfTheHistoryAndRefusedCallers() {
        // page 1 of pages of one row: the second app opened last
        try (Cursor page = resolver.query(Uri.parse("content://com.nearme.instant.record/hap_center"),
                null, "index=?", new String[] {"1", "1"}, null)) {
            assertTrue(page.moveToFirst());
            assertEquals("com.example.first", page.getString(page.getColumnIndex("pkg")));
            assertFalse(page.moveToNext());
        }
        // a caller of another uid, unsigned alike, gets nothing
        ShadowBinder.setCallingUid(10987);
        assertNull(resolver.query(Uri.parse("content://com.nearme.instant.record/history"),
                null, null, null, null));
    }

    @Test
    public void globalSearchListsTheShownAppsWithoutGamesByDefault() {
        SQLiteDatabase icons = RuntimeEnvironment.getApplication().openOrCreateDatabase("instant.db", 0, null);
        icons.execSQL(AppInfoTable.createTableSql);
        for (String pkg : new String[] {"com.example.first", "com.example.second", "com.example.game"}) {
            icons.execSQL("INSERT INTO appinfo (pkg, icon) VALUES (?, ?)", new Object[] {pkg, new byte[] {1}});
        }
        icons.close();
        try (Cursor apps = resolver.query(Uri.parse("content://com.nearme.instant.record/app"),
                null, null, null, null)) {
            assertEquals(2, apps.getCount());
            assertTrue(apps.moveToFirst());
            assertEquals("com.example.second", apps.getString(apps.getColumnIndex("PKG")));
        }
    }
}
