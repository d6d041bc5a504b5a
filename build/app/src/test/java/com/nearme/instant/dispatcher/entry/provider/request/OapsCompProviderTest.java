package com.nearme.instant.dispatcher.entry.provider.request;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.dispatcher.response.GameResponse;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A secure oaps request (not from the instant SDK) needs the caller's kept privilege record under its enterId. */
@RunWith(RobolectricTestRunner.class)
public class OapsCompProviderTest {
    @Test
    public void callerWithoutAKeptRecordForTheEnterIdIsRefused() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        BridgeCall.useSharedPreferencesStore();
        MMKVUtil.getInstance().setPri("[]");
        Uri uri = Uri.parse("content://com.nearme.instant.dispatcher.OapsCompProvider/x" + System.nanoTime() + "?enterId=9");
        Robolectric.setupContentProvider(OapsCompProvider.class, uri.getAuthority());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        resolver.insert(uri, null);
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
        assertEquals("fail to get privilege dto", cursor.getString(cursor.getColumnIndex("msg")));
    }
}
