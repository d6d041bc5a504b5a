package com.nearme.instant.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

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
public class CardCalendarProxyProviderTest {

    private static final Uri EVENTS = Uri.parse("content://com.nearme.instant.calendarProxy/events");

    /** The system calendar the proxy reads from. */
    public static class SystemCalendar extends ContentProvider {
        static String lastPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            lastPath = uri.getPath();
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title"});
            cursor.addRow(new Object[] {7L, "standup"});
            return cursor;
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
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private CardCalendarProxyProvider provider;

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
        shadowOf(app.getPackageManager()).setPackagesForUid(10123, app.getPackageName());
        Robolectric.buildContentProvider(SystemCalendar.class).create("com.android.calendar");
        provider = Robolectric.buildContentProvider(CardCalendarProxyProvider.class)
                .create("com.nearme.instant.calendarProxy").get();
    }

    @Test
    public void copiesTheSystemCalendarRowsAndNamesTheirSource() {
        ShadowBinder.setCallingUid(10123);

        Cursor cursor = provider.query(EVENTS, null, null, null, null);

        assertArrayEquals(new String[] {"_id", "title", "__sourcePkg__"}, cursor.getColumnNames());
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals(7L, cursor.getLong(0));
        assertEquals("standup", cursor.getString(1));
        assertEquals("com.android.calendar", cursor.getString(2));
        assertEquals("/events", SystemCalendar.lastPath);
    }

    @Test
    public void givesNoCursorToACallerWithoutAPackage() {
        ShadowBinder.setCallingUid(10999);

        assertNull(provider.query(EVENTS, null, null, null, null));
    }
}
