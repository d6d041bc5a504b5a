package com.nearme.instant.dispatcher.entry.provider.preload;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.dispatcher.response.GameResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GamePreloadProviderTest {
    @Test
    public void aGamePreloadRequestWithoutAPathIsRefused() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        Uri uri = Uri.parse("content://com.nearme.instant.dispatcher.GamePreloadProvider");
        Robolectric.setupContentProvider(GamePreloadProvider.class, uri.getAuthority());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("req_url", "hap://game/com.example.game");
        values.put("origin", "1");

        resolver.insert(uri, values);
        Cursor cursor = null;
        long end = System.nanoTime() + 30_000_000_000L;
        while (cursor == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null) {
                Thread.sleep(10);
            }
        }
        cursor.moveToFirst();
        assertEquals(GameResponse.FAIL.getCode(), cursor.getInt(cursor.getColumnIndex("code")));
        assertEquals("error request path", cursor.getString(cursor.getColumnIndex("msg")));
    }
}
