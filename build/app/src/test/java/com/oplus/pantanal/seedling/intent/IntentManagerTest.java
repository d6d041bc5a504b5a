package com.oplus.pantanal.seedling.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.pantanal.seedling.bean.SeedlingIntent;
import com.oplus.pantanal.seedling.bean.SeedlingIntentFlagEnum;
import com.oplus.pantanal.seedling.util.SeedlingTool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class IntentManagerTest {
    public static class UmsProvider extends ContentProvider {
        static Bundle received;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            received = "start_intents".equals(method) ? extras : null;
            Bundle reply = new Bundle();
            reply.putInt("result", 1);
            return reply;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aSeedlingIntentGoesToTheSystemProviderOnlyWhereOneIsInstalled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SeedlingIntent intent = new SeedlingIntent(42L, "open_card", SeedlingIntentFlagEnum.END,
                new JSONObject().put("k", "v"), null);

        UmsProvider.received = null;
        assertEquals(0, SeedlingTool.sendSeedling(context, intent));
        assertNull(UmsProvider.received);

        ProviderInfo info = new ProviderInfo();
        info.authority = "com.oplus.pantanal.ums.IntentProvider";
        info.name = UmsProvider.class.getName();
        info.packageName = context.getPackageName();
        Robolectric.buildContentProvider(UmsProvider.class).create(info);
        Shadows.shadowOf(context.getPackageManager()).addOrUpdateProvider(info);

        assertEquals(1, SeedlingTool.sendSeedling(context, intent));
        JSONObject sent = new JSONArray(UmsProvider.received.getString("intentValue")).getJSONObject(0);
        assertEquals(42L, sent.getLong("timestamp"));
        assertEquals("open_card", sent.getString("action"));
        assertEquals(SeedlingIntentFlagEnum.END.getFlag(), sent.getInt("flag"));
        assertEquals("v", sent.getJSONObject("data").getString("k"));
    }
}
