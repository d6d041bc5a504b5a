package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.core.v100800.ProviderObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OAPS client's calls to the store's provider ("oaps_mk"), as the download and book clients make them. */
@RunWith(RobolectricTestRunner.class)
public class OapsClientTest {

    /** The store's provider: answers each query with code 1 and the package asked for; an insert notifies the uri. */
    public static class StoreProvider extends ContentProvider {
        static final List<Uri> calls = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            calls.add(uri);
            MatrixCursor cursor = new MatrixCursor(new String[]{"code", "message", "pkg"});
            cursor.addRow(new Object[]{1, "ok", uri.getQueryParameter("pkg")});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            calls.add(uri);
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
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

    private static Map<String, Object> request(String host, String pkg) {
        Map<String, Object> params = new HashMap<>();
        params.put("scheme", "oaps");
        params.put("host", host);
        params.put("path", "/dl/v2");
        params.put("pkg", pkg);
        return params;
    }

    private static Context storeInstalled() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "oaps_mk";
        Robolectric.buildContentProvider(StoreProvider.class).create(info);
        StoreProvider.calls.clear();
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void resetIdentity() {
        OapsClient.setConfig(null, null, null);
    }

    @Test
    public void aQueryReachesTheStoreWithTheCallerIdentityAndReadsItsAnswer() {
        Context context = storeInstalled();
        OapsClient.setConfig("s3cret", "app-1", "android");

        Map<String, Object> answer = OapsClient.readResponse(
                OapsClient.queryWithParams(context, request("mk", "com.example.game")));

        assertEquals(1L, answer.get("code"));
        assertEquals("com.example.game", answer.get("pkg"));
        Uri sent = StoreProvider.calls.get(0);
        assertEquals("oaps_mk", sent.getAuthority());
        assertEquals("/dl/v2", sent.getPath());
        assertEquals("app-1", sent.getQueryParameter("enterId"));
        assertEquals("1", sent.getQueryParameter("os"));
        assertEquals("319", sent.getQueryParameter("versionCode"));
        assertNull(sent.getQueryParameter("secret"));
    }

    @Test
    public void anInsertIsAnsweredThroughTheObserverOnceTheStoreNotifies() {
        Context context = storeInstalled();
        List<Map<String, Object>> answers = new ArrayList<>();

        OapsClient.insert(context, request("mk", "com.example.book"),
                (req, cursor) -> answers.add(OapsClient.readResponse(cursor)));
        shadowOf(ProviderObserver.handler.getLooper()).idle();

        assertEquals(2, StoreProvider.calls.size()); // the insert, then the observer's query
        assertEquals(1, answers.size());
        assertEquals("com.example.book", answers.get(0).get("pkg"));
    }

    @Test
    public void withoutAProviderTheClientAnswersItsOwnErrorCodes() {
        Context context = storeInstalled();

        Map<String, Object> answer = OapsClient.readResponse(
                OapsClient.queryWithParams(context, request("gc", "com.example.game")));
        assertEquals(-8, answer.get("code"));

        List<Map<String, Object>> answers = new ArrayList<>();
        OapsClient.insert(context, request("gc", "com.example.game"),
                (req, cursor) -> answers.add(OapsClient.readResponse(cursor)));
        assertEquals(-4L, answers.get(0).get("code"));
        assertEquals("error: fail access provider", answers.get(0).get("message"));
    }
}
