package com.nearme.instant.dispatcher.entry.provider.request;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app asks which of its links the platform opens. */
@RunWith(RobolectricTestRunner.class)
public class SupportProviderTest {
    @Test
    public void answersForEachLinkWhetherThePlatformOpensIt() {
        Robolectric.setupContentProvider(SupportProvider.class, "com.nearme.instant.support");
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.nearme.instant.support/url"), null, null,
                new String[] {"HAP://game/com.example.g", "oaps://instant/app/com.example.a", "https://example.com"}, null);

        Map<String, Integer> support = new HashMap<>();
        while (cursor.moveToNext()) {
            support.put(cursor.getString(0), cursor.getInt(1));
        }
        assertEquals(Integer.valueOf(1), support.get("HAP://game/com.example.g"));
        assertEquals(Integer.valueOf(1), support.get("oaps://instant/app/com.example.a"));
        assertEquals(Integer.valueOf(0), support.get("https://example.com"));
    }
}
