package com.nearme.instant.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.core.HistoryUris;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** The settings store (authority com.nearme.instant.setting), called as the game platform records a play. */
@RunWith(RobolectricTestRunner.class)
public class InstantProviderTest {
    @After
    public void tearDown() {
        ShadowBinder.reset();
    }

    @Test
    public void aGamesPlayIsRecordedOnceAndItsTimesRewritten() {
        Robolectric.setupContentProvider(InstantProvider.class, "com.nearme.instant.setting");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri recent = HistoryUris.getContentUri();
        Bundle play = new Bundle();
        play.putString("pkg", "com.example.game");
        play.putLong("enterTime", 1000);
        play.putLong("exitTime", 4000);
        resolver.call(recent, "saveGameRecentInfo", null, play);
        play.putLong("exitTime", 9000);
        resolver.call(recent, "saveGameRecentInfo", null, play);

        try (Cursor cursor = resolver.query(recent, new String[] {"pkg", "duration", "act_source_type", "game"},
                null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("com.example.game", cursor.getString(0));
            assertEquals(8000, cursor.getLong(1));
            assertEquals(4, cursor.getInt(2));
            assertEquals(1, cursor.getInt(3));
        }
    }

    @Test
    public void anItemDeleteRemovesThatPackagesAppInfoRow() {
        Robolectric.setupContentProvider(InstantProvider.class, "com.nearme.instant.setting");
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        for (String pkg : new String[] {"com.example.one", "com.example.two"}) {
            ContentValues values = new ContentValues();
            values.put("pkg", pkg);
            resolver.insert(AppInfoTable.getContentUri(context), values);
        }

        assertEquals(1, resolver.delete(AppInfoTable.buildItemUri(context, "com.example.one"), null, null));
        try (Cursor cursor = resolver.query(AppInfoTable.getContentUri(context), new String[] {"pkg"},
                null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("com.example.two", cursor.getString(0));
        }
    }

    @Test
    public void anAppThatIsNeitherThePlatformNorASystemAppIsRefused() {
        Robolectric.setupContentProvider(InstantProvider.class, "com.nearme.instant.setting");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(12345, "com.example.other");
        ShadowBinder.setCallingUid(12345);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        assertNull(resolver.call(HistoryUris.getContentUri(), "isRegionAllowed", null, new Bundle()));
        assertNull(resolver.query(HistoryUris.getContentUri(), null, null, null, null));
    }
}
