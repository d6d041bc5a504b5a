package com.nearme.instant.seedling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SeedlingWidgetProviderTest {
    public static class Ums extends ContentProvider {
        static Bundle received;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            received = extras;
            return new Bundle();
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void sendIntentPassesAUmsIntentOnWithRpkFilesAsSharedUris() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.oplus.pantanal.ums.IntentProvider";
        info.name = Ums.class.getName();
        info.packageName = context.getPackageName();
        Robolectric.buildContentProvider(Ums.class).create(info);
        Shadows.shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        SeedlingWidgetProvider provider = Robolectric.setupContentProvider(
                SeedlingWidgetProvider.class, SeedlingWidgetProvider.AUTHORITIES);

        Bundle extras = new Bundle();
        extras.putString("intent", "{\"data\":{\"img\":\"content://quickapp/rpk/a.png\"},"
                + "\"ums\":{\"action\":\"open\",\"flag\":2,\"timestamp\":7}}");
        assertNull(provider.call(SeedlingWidgetProvider.AUTHORITIES, "sendIntent", "com.example.rpk", extras));

        JSONObject sent = new JSONArray(Ums.received.getString("intentValue")).getJSONObject(0);
        assertEquals("open", sent.getString("action"));
        assertEquals(7L, sent.getLong("timestamp"));
        assertEquals("content://" + context.getPackageName() + ".FileShareProvider/rpk/com.example.rpk/a.png",
                sent.getJSONObject("data").getString("img"));
    }
}
