package com.nearme.instant.platform.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardProviderImplTest {
    private static final String AUTHORITY = "com.coloros.assistantscreen.card.instant.provider";

    /** The assistant screen: answers that the asked card is already added. */
    public static class AssistantScreen extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            try {
                String card = new JSONObject(extras.getString("data")).getJSONArray("cardUrls").getString(0);
                Bundle out = new Bundle();
                out.putString("response", "{\"result\":[{\"" + card + "\":\"1\"}]}");
                return out;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cardStateAndAddComeFromTheAssistantScreensAnswerForTheCardUri() throws Exception {
        CardProviderImpl provider = new CardProviderImpl(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(AssistantScreen.class, AUTHORITY);
        assertEquals(2, provider.checkState("com.example.app", "/card"));
        assertTrue(provider.addCard("com.example.app", "/card"));
    }
}
