package org.brivirel.features.nearme.contentresolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * nearme.contentresolver: a quick app reads another app's provider through the feature's
 * instance, for the uris the host's card-status provider lists for that quick app.
 */
@RunWith(RobolectricTestRunner.class)
public class NearmeContentResolverTest {
    private static final String QUICK_APP = "com.example.shelf";
    private BridgeCall page;
    private final NearmeContentResolver feature = new NearmeContentResolver();

    /** The host's card-status provider: the uri whitelist of each quick app. */
    public static class CardStatus extends StubProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            if ("getUriWhitelist".equals(method) && QUICK_APP.equals(extras.getString("pkg"))) {
                result.putStringArrayList("providerUriWhitelist",
                        new ArrayList<>(Arrays.asList("content://com.example.notes.data/*")));
            }
            return result;
        }
    }

    /** The other app's provider: two rows, the selection it was asked with and the values it was given. */
    public static class NotesData extends StubProvider {
        static String selection;
        static ContentValues values;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            NotesData.values = values;
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            NotesData.selection = selection;
            MatrixCursor cursor = new MatrixCursor(new String[] {"title", "count", "weight"});
            cursor.addRow(new Object[] {"tea", "3", 1.5});
            cursor.addRow(new Object[] {"rice", "12", 2.0});
            return cursor;
        }
    }

    public abstract static class StubProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void install(Class<? extends ContentProvider> provider, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.name = provider.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(provider).create(info);
    }

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, QUICK_APP);
        BridgeCall.useSharedPreferencesStore();
        install(CardStatus.class, "com.nearme.instant.card.status");
        install(NotesData.class, "com.example.notes.data");
        NotesData.selection = null;
        NotesData.values = null;
    }

    /** The page's query on the instance that __init__ made. */
    private Response query(String uri) throws Exception {
        JSONObject params = new JSONObject()
                .put("uri", uri)
                .put("projection", new JSONArray(Arrays.asList("title", "count")))
                .put("schema", new JSONArray()
                        .put(new JSONObject().put("key", "title").put("type", "String"))
                        .put(new JSONObject().put("key", "count").put("type", "int"))
                        .put(new JSONObject().put("key", "weight").put("type", "double")))
                .put("selection", new JSONArray(Arrays.asList("count > 1", "title != 'x'")));
        return call(NearmeContentResolver.ACTION_QUERY, params);
    }

    /** The page's call of action on the instance that __init__ made. */
    private Response call(String action, JSONObject params) throws Exception {
        Response init = feature.invoke(page.request(NearmeContentResolver.NAME,
                NearmeContentResolver.ACTION_INIT, "{\"package\":\"com.example.notes\"}"));
        Request request = page.request(NearmeContentResolver.NAME, action, params.toString());
        request.setInstanceId(((SerializeObject) init.getContent()).getInt("instId"));
        feature.invoke(request);
        return page.answers.get(page.answers.size() - 1);
    }

    @Test
    public void aWhitelistedProviderAnswersTheProjectedRowsTypedByTheSchema() throws Exception {
        Response answer = query("content://com.example.notes.data/items");

        assertEquals(Response.CODE_SUCCESS, answer.getCode());
        JSONArray rows = (JSONArray) answer.getContent();
        assertEquals(2, rows.length());
        assertEquals("tea", rows.getJSONObject(0).getString("title"));
        assertEquals(12, rows.getJSONObject(1).get("count"));
        assertFalse(rows.getJSONObject(0).has("weight"));
        assertEquals("count > 1 and title != 'x'", NotesData.selection);
    }

    @Test
    public void anInsertPassesEveryTypedValueToTheProvider() throws Exception {
        JSONObject params = new JSONObject()
                .put("uri", "content://com.example.notes.data/items")
                .put("values", new JSONArray()
                        .put(new JSONObject().put("key", "title").put("value", "tea").put("type", "String"))
                        .put(new JSONObject().put("key", "done").put("value", true).put("type", "bool")));

        Response answer = call(NearmeContentResolver.ACTION_INSERT, params);

        assertEquals(Response.CODE_SUCCESS, answer.getCode());
        assertEquals("tea", NotesData.values.getAsString("title"));
        assertEquals(Boolean.TRUE, NotesData.values.getAsBoolean("done"));
    }

    @Test
    public void aUriOutsideTheQuickAppsWhitelistIsRefusedWithoutReachingTheProvider() throws Exception {
        install(NotesData.class, "com.example.contacts.data");

        Response answer = query("content://com.example.contacts.data/people");

        assertEquals(207, answer.getCode());
        assertNull(NotesData.selection);
    }

    @Test
    public void aSecondQueryOfTheSameUriWithinASecondIsRefusedWithoutReachingTheProvider() throws Exception {
        query("content://com.example.notes.data/items");
        NotesData.selection = null;

        Response again = query("content://com.example.notes.data/items");

        assertEquals(Response.TOO_MANY_REQUEST.getCode(), again.getCode());
        assertNull(NotesData.selection);
    }
}
