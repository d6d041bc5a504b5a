package com.nearme.instant.dispatcher.entry.provider.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.dispatcher.response.GameResponse;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppPreloadProviderTest {

    @Test
    public void answersAPreloadRequestWithoutAnOriginWithAFailure() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        Uri uri = Uri.parse("content://com.nearme.instant.dispatcher.AppPreloadProvider/preload");
        Robolectric.setupContentProvider(AppPreloadProvider.class, uri.getAuthority());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("req_url", "hap://app/com.example.app");

        assertEquals(uri, resolver.insert(uri, values));

        // the answer is kept for the request's uri until the caller queries it
        Cursor cursor = null;
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (cursor == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull(cursor);
        cursor.moveToFirst();
        assertEquals(GameResponse.FAIL.getCode(), cursor.getInt(cursor.getColumnIndex("code")));
        assertEquals("not set origin", cursor.getString(cursor.getColumnIndex("msg")));
        cursor.close();
    }
}
