package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.core.v100800.ProviderObserver;

import com.fenrenia.oaps.api.download.DownloadStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OAPS download client's cache of the store's download states (DownloadCacheManager over OapsClient). */
@RunWith(RobolectricTestRunner.class)
public class DownloadCacheManagerTest {

    /** The store: a package it is asked about is downloading at 40 %; an insert notifies its uri. */
    public static class StoreProvider extends ContentProvider {
        static final List<Uri> calls = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            calls.add(uri);
            MatrixCursor cursor = new MatrixCursor(new String[]{"pkg", "status", "progress", "traceId"});
            cursor.addRow(new Object[]{uri.getQueryParameter("pkg"), DownloadStatus.STARTED.index(), 40.5f, "t-1"});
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

    private Context context;
    private DownloadCacheManager manager;

    @Before
    public void setUp() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "oaps_mk";
        Robolectric.buildContentProvider(StoreProvider.class).create(info);
        StoreProvider.calls.clear();
        context = RuntimeEnvironment.getApplication();
        manager = DownloadCacheManager.getInstance(context);
        manager.setConfig(new DownloadApiConfig().setKey("key-1").setSecret("secret-1"));
    }

    @Test
    public void aPackageQueryCachesTheStateTheStoreAnswers() {
        manager.queryAsync(context, "com.example.game", manager);
        shadowOf(ProviderObserver.handler.getLooper()).idle();

        DownloadInfo cached = DownloadTaskManager.getInstance().get("com.example.game");
        assertEquals(DownloadStatus.STARTED.index(), cached.getStatus());
        assertEquals(40.5f, cached.getPercent(), 0.001f);
        assertEquals("t-1", cached.getClientTraceId());
        Uri insert = StoreProvider.calls.get(0);
        assertEquals("/dl/x", insert.getPath()); // neither versioned nor v3
        assertEquals("4", insert.getQueryParameter("dtp"));
    }

    @Test
    public void aRegisteredStateUriRefreshesThePackageTheStoreNamesInIt() {
        Map<String, Object> register = new HashMap<>();
        ExtraParams.create2(register).setType(5);
        Map<String, Object> answer = new HashMap<>();
        ParamsHolder.create(answer).setCode(1).setContent("content://oaps_mk/state");
        manager.onResponse(register, OapsClient.toMatrixCursor(answer));
        assertTrue(manager.isObserverRegistered());

        context.getContentResolver().notifyChange(Uri.parse("content://oaps_mk/state/com.example.watched"), null);
        shadowOf(manager.getHandler().getLooper()).idle();

        assertEquals(DownloadStatus.STARTED.index(),
                DownloadTaskManager.getInstance().get("com.example.watched").getStatus());
        manager.onResponse(new HashMap<>(Map.of("dtp", 6)), null); // unregister
        assertTrue(!manager.isObserverRegistered());
    }

    @Test
    public void withoutAKeyNothingIsAskedOfTheStore() {
        manager.setConfig(new DownloadApiConfig().setSecret("secret-1"));
        List<Cursor> answers = new ArrayList<>();

        manager.queryAsync(context, "com.example.nokey", (request, cursor) -> answers.add(cursor));

        assertEquals(1, answers.size());
        assertTrue(StoreProvider.calls.isEmpty());
        assertNull(manager.queryCursor(context, "com.example.nokey"));
    }
}
