package com.nearme.instant.dispatcher.entry.provider.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nearme.instant.dispatcher.response.GameResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An app link request the instant SDK inserts is checked before any privilege lookup. */
@RunWith(RobolectricTestRunner.class)
public class HapAppProviderTest {
    private static Cursor insertAndQuery(ContentValues values) throws Exception {
        Uri uri = Uri.parse("content://com.nearme.instant.dispatcher.HapAppProvider/launch/" + System.nanoTime());
        Robolectric.setupContentProvider(HapAppProvider.class, uri.getAuthority());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        values.put("from", "ins_sdk");
        values.put("req_url", "hap://app/com.example.app");

        assertEquals(uri, resolver.insert(uri, values));
        Cursor cursor = null;
        long end = System.nanoTime() + 30_000_000_000L;
        while (cursor == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null) {
                Thread.sleep(10);
            }
        }
        // the answer is handed out once
        assertNull(resolver.query(uri, null, null, null, null));
        cursor.moveToFirst();
        // a DispatchException is answered as an auth failure with its message
        assertEquals(GameResponse.FAIL_AUTH_FAIL.getCode(), cursor.getInt(cursor.getColumnIndex("code")));
        return cursor;
    }

    @Test
    public void sdkRequestWithoutOriginIsAnsweredAsAuthFailureOnce() throws Exception {
        Cursor cursor = insertAndQuery(new ContentValues());
        assertEquals("not set origin", cursor.getString(cursor.getColumnIndex("msg")));
    }

    @Test
    public void systemOriginFromACallerWithoutThePlatformSignatureIsRefused() throws Exception {
        ContentValues values = new ContentValues();
        values.put("origin", "11");
        Cursor cursor = insertAndQuery(values);
        assertEquals("error pkg signature", cursor.getString(cursor.getColumnIndex("msg")));
    }

    @Test
    public void anEmptyEncryptValueIsReadAsUnsetAndTheRequestIsAnswered() throws Exception {
        ContentValues values = new ContentValues();
        values.put("origin", "11");
        values.put("encrypt", "");
        Cursor cursor = insertAndQuery(values);
        assertEquals("error pkg signature", cursor.getString(cursor.getColumnIndex("msg")));
    }
}
