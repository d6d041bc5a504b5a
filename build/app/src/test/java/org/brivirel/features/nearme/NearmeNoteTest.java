package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.core.NoteProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearmeNoteTest {
    private ProviderManager previousProxy;
    private BridgeCall page;
    private final NearmeNote feature = new NearmeNote();

    /** The notes app's to-do provider: rows by local id, answering only calls that name their caller. */
    public static class NotesApp extends ContentProvider {
        static final Map<String, Object[]> rows = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(
                    new String[] {"local_id", "content", "alarm_time", "finish_time", "repeat_rule"});
            if (uri.getQueryParameter("caller_package") != null) {
                for (Object[] row : rows.values()) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            Object[] row = rows.get(uri.getQueryParameter("local_id"));
            if (row == null) {
                return 0;
            }
            row[3] = values.getAsLong("finish_time");
            return 1;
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
    }

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("note", new NoteProvider());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.todo");
        NotesApp.rows.clear();
        NotesApp.rows.put("7", new Object[] {"7", "buy milk", 1000L, 0L, "daily"});
        NotesApp.rows.put("8", new Object[] {"8", "", 0L, 0L, null});
    }

    @After
    public void tearDown() {
        feature.dispose(true);
        BridgeCall.Providers.restore(previousProxy);
    }

    private void installNotesApp() {
        ProviderInfo info = new ProviderInfo();
        info.authority = NoteProvider.AUTHORITY;
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.name = NotesApp.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(NotesApp.class).create(info);
    }

    @Test
    public void thePageGetsTheNotesAppsToDosAndNotesWithoutContentAreLeftOut() throws Exception {
        installNotesApp();

        feature.invoke(page.request(NearmeNote.FEATURE_NAME, NearmeNote.ACTION_QUERY_NOTE, "{}"));

        JSONArray notes = (JSONArray) page.answers.get(0).getContent();
        assertEquals(1, notes.length());
        assertEquals("7", notes.getJSONObject(0).getString("localId"));
        assertEquals("buy milk", notes.getJSONObject(0).getString("content"));
        assertEquals(1000L, notes.getJSONObject(0).getLong("alarmTime"));
        assertEquals("daily", notes.getJSONObject(0).getString("repeatRule"));
    }

    @Test
    public void anUpdateSetsTheNamedNotesFinishTimeAndAnUnknownNoteIsAnError() throws Exception {
        installNotesApp();

        feature.invoke(page.request(NearmeNote.FEATURE_NAME, NearmeNote.ACTION_UPDATE_NOTE,
                "{\"localId\":\"7\",\"finishTime\":5000}"));
        feature.invoke(page.request(NearmeNote.FEATURE_NAME, NearmeNote.ACTION_UPDATE_NOTE,
                "{\"localId\":\"9\",\"finishTime\":5000}"));

        assertSame(Response.SUCCESS, page.answers.get(0));
        assertEquals(5000L, NotesApp.rows.get("7")[3]);
        assertSame(Response.ERROR, page.answers.get(1));
    }

    @Test
    public void withoutTheNotesAppEveryActionIsAnError() throws Exception {
        feature.invoke(page.request(NearmeNote.FEATURE_NAME, NearmeNote.ACTION_QUERY_NOTE, "{}"));

        assertSame(Response.ERROR, page.answers.get(0));
    }
}
