package com.nearme.instant.game.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nearme.instant.game.content.model.AppRow;
import com.nearme.instant.game.content.table.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        ProviderBaseHelper.switchToInMemory(RuntimeEnvironment.getApplication());
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static ContentValues row(String userId, String appId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("app_id", appId);
        return values;
    }

    @Test
    public void countsPlaysAndPlayersOfAGameThroughTheProvider() {
        ProviderAppHelper.setAppIdPlayIncreaseBySelf("u1", "game.a");
        ProviderAppHelper.setAppIdPlayIncreaseBySelf("u1", "game.a");
        ProviderAppHelper.setAppIdPlayIncreaseBySelf("u2", "game.a");

        AppRow first = ProviderAppHelper.getAppRowByUserIDAndAppID("u1", "game.a");
        assertEquals(Integer.valueOf(2), first.played);
        assertFalse(first.isRemoved);
        assertEquals(2, ProviderAppHelper.getPeopleCount("game.a"));

        assertTrue(ProviderAppHelper.removeAppRow("u1", "game.a"));
        assertFalse(ProviderAppHelper.removeAppRow("u1", "game.a"));
        assertNull(ProviderAppHelper.getAppRowByUserIDAndAppID("u1", "game.a"));
        assertEquals(1, ProviderAppHelper.getPeopleCount("game.a"));
    }

    @Test
    public void bulkInsertCountsOnlyTheRowsItStored() {
        ContentValues noAppId = new ContentValues();
        noAppId.put("user_id", "u5");

        assertEquals(1, resolver.bulkInsert(App.CONTENT_URI, new ContentValues[] {row("u5", "game.f"), noAppId}));
        assertEquals(1, ProviderAppHelper.getPeopleCount("game.f"));
    }

    @Test
    public void itemUrisReachOnlyTheirRowAndCannotBulkInsert() {
        Uri first = resolver.insert(App.CONTENT_URI, row("u3", "game.b"));
        Uri second = resolver.insert(App.CONTENT_URI, row("u3", "game.c"));

        assertEquals("vnd.android.cursor.dir/AppProvider.users", resolver.getType(App.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/AppProvider.users", resolver.getType(first));

        Cursor cursor = resolver.query(second, new String[] {"app_id"}, null, null, null);
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("game.c", cursor.getString(0));
        } finally {
            cursor.close();
        }

        // the id of the item URI is added to the caller's selection
        assertEquals(0, resolver.delete(first, "app_id = ?", new String[] {"game.c"}));
        assertEquals(1, resolver.delete(first, null, null));
        assertNull(ProviderAppHelper.getAppRowByUserIDAndAppID("u3", "game.b"));

        try {
            resolver.bulkInsert(ContentUris.withAppendedId(App.CONTENT_URI, 9), new ContentValues[] {row("u3", "game.d")});
            fail("bulk insert on an item URI");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(0, resolver.bulkInsert(Uri.parse("content://com.nearme.instant.platform.appProvider/other"), new ContentValues[0]));
    }
}
