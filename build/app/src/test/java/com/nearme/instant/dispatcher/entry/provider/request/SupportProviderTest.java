package com.nearme.instant.dispatcher.entry.provider.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportProviderTest {

    private static final Uri SUPPORT_URI = Uri.parse("content://com.nearme.instant.support/url");

    private static Map<String, Integer> query(Uri uri, String... urls) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, null, urls, null);
        if (cursor == null) {
            return null;
        }
        Map<String, Integer> result = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                result.put(cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("support")));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    @Test
    public void answersForEachAskedLinkWhetherThePlatformOpensIt() {
        Map<String, Integer> result = query(SUPPORT_URI,
                "hap://app/com.example.demo/page", "oaps://instant/game?pkg=g", "https://example.com/");

        assertNotNull(result);
        assertEquals(3, result.size());
        assertEquals(Integer.valueOf(1), result.get("hap://app/com.example.demo/page"));
        assertEquals(Integer.valueOf(1), result.get("oaps://instant/game?pkg=g"));
        assertEquals(Integer.valueOf(0), result.get("https://example.com/"));
    }

    @Test
    public void schemeAndHostAreMatchedWithoutRegardToCase() {
        Map<String, Integer> result = query(SUPPORT_URI, "HAP://GAME/com.example.g", "hap://appx/");

        assertEquals(Integer.valueOf(1), result.get("HAP://GAME/com.example.g"));
        assertEquals(Integer.valueOf(0), result.get("hap://appx/"));
    }

    @Test
    public void noLinksOrAnotherPathGiveNoCursor() {
        assertNull(query(SUPPORT_URI));
        assertNull(query(Uri.parse("content://com.nearme.instant.support/other"), "hap://app/x"));
    }
}
