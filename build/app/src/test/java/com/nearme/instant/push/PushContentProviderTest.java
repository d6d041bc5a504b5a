package com.nearme.instant.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.nearme.common.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushContentProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtil.setApplicationContext(context);
        Robolectric.setupContentProvider(PushContentProvider.class, "com.nearme.instant.push");
        resolver = context.getContentResolver();
    }

    @Test
    public void pushEnableListIsKeptApartFromTheWhiteList() {
        ContentValues values = new ContentValues();
        values.put(PushContentProvider.KEY, "com.example.a,com.example.b");
        assertEquals(1, resolver.update(PushContentProvider.getPushEnableUri(), values, null, null));

        try (Cursor cursor = resolver.query(PushContentProvider.getPushEnableUri(), null, null, null, null)) {
            assertEquals("com.example.a,com.example.b", cursor.getExtras().getString(PushContentProvider.KEY));
        }
        // The bare authority reads the white list, which nothing has set yet.
        assertNull(resolver.query(Uri.parse("content://com.nearme.instant.push"), null, null, null, null));
    }
}
