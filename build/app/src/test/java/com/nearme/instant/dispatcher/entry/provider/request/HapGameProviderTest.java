package com.nearme.instant.dispatcher.entry.provider.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.core.InitGate;
import app.core.LaunchPermissionChecker;

import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A game link request another app inserts is answered through the provider's query. */
@RunWith(RobolectricTestRunner.class)
public class HapGameProviderTest {
    private static final String AUTHORITY = "com.nearme.instant.dispatcher.HapGameProvider";

    @Test
    public void requestWithoutUrlIsAnsweredAsAuthFailure() throws Exception {
        Robolectric.setupContentProvider(HapGameProvider.class, AUTHORITY);
        ProviderManager.getDefault().addProvider("permission_check", new LaunchPermissionChecker());
        InitGate.getInstance().open(); // as the game SDK opens it once it is set up
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://" + AUTHORITY + "/launch/" + System.nanoTime());
        ContentValues values = new ContentValues();
        values.put("origin", "com.example.caller");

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
        // The game SDK path checks the request's values: no req_url is an auth failure (-42).
        assertTrue(cursor.moveToFirst());
        assertEquals(-42, cursor.getInt(cursor.getColumnIndex("code")));
        assertEquals("not set request url", cursor.getString(cursor.getColumnIndex("msg")));
        // The answer is handed out once.
        assertNull(resolver.query(uri, null, null, null, null));
    }
}
