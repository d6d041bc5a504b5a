package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /** The system calendar: its events, and their instances in a time window (one per event). */
    public static class Events extends ContentProvider {
        static final List<ContentValues> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            ROWS.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            if (!uri.getPath().startsWith("/instances/when/")) {
                return cursor;
            }
            long begin = Long.parseLong(uri.getPathSegments().get(2));
            long end = Long.parseLong(uri.getPathSegments().get(3));
            for (int i = 0; i < ROWS.size(); i++) {
                ContentValues row = ROWS.get(i);
                long start = row.getAsLong("dtstart");
                if (start < begin || start > end) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    values[c] = "event_id".equals(column) ? String.valueOf(i + 1)
                            : "begin".equals(column) ? row.get("dtstart")
                            : "end".equals(column) ? row.get("dtend") : row.get(column);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ROWS.add(values);
            return ContentUris.withAppendedId(uri, ROWS.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int index = (int) ContentUris.parseId(uri) - 1;
            if (index < 0 || index >= ROWS.size()) {
                return 0;
            }
            ROWS.get(index).putAll(values);
            return 1;
        }
    }

    private BridgeCall page() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(Events.class, CalendarContract.AUTHORITY);
        return new BridgeCall(activity, "com.example.calendar");
    }

    @Test
    public void anInsertedEventIsSelectedInItsTimeWindow() throws Exception {
        BridgeCall page = page();

        page.invoke(Calendar.FEATURE_NAME, Calendar.ACTION_INSERT,
                "{\"title\":\"Dentist\",\"startDate\":1000,\"endDate\":2000,\"allDay\":false,\"timezone\":\"UTC\"}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(Calendar.FEATURE_NAME, Calendar.ACTION_SELECT, "{\"startDate\":0,\"endDate\":5000}");
        assertTrue(page.awaitAnswers(2));
        page.invoke(Calendar.FEATURE_NAME, Calendar.ACTION_SELECT, "{\"startDate\":3000,\"endDate\":5000}");

        assertTrue(page.awaitAnswers(3));
        assertEquals("1", ((JSONObject) page.answers.get(0).getContent()).getString("id"));
        ContentValues stored = Events.ROWS.get(0);
        assertEquals("com.example.calendar", stored.getAsString("customAppPackage"));
        assertEquals("0", stored.getAsString("allDay"));
        JSONArray window = (JSONArray) page.answers.get(1).getContent();
        assertEquals(1, window.length());
        assertEquals("Dentist", window.getJSONObject(0).getString("title"));
        assertEquals(1000L, window.getJSONObject(0).getLong("startTime"));
        assertEquals(0, ((JSONArray) page.answers.get(2).getContent()).length());
    }

    @Test
    public void updateChangesTheEventOfItsIdAndNeedsOne() throws Exception {
        BridgeCall page = page();
        page.invoke(Calendar.FEATURE_NAME, Calendar.ACTION_INSERT, "{\"title\":\"Gym\",\"startDate\":1000,\"endDate\":2000}");
        assertTrue(page.awaitAnswers(1));
        long calendarId = Events.ROWS.get(0).getAsLong("calendar_id");

        page.invoke(Calendar.FEATURE_NAME, Calendar.ACTION_UPDATE, "{\"id\":1,\"title\":\"Swim\"}");
        assertTrue(page.awaitAnswers(2));
        page.invoke(Calendar.FEATURE_NAME, Calendar.ACTION_UPDATE, "{\"id\":7,\"title\":\"Run\"}");
        assertTrue(page.awaitAnswers(3));
        page.invoke(Calendar.FEATURE_NAME, Calendar.ACTION_DELETE, "{}");

        assertTrue(page.awaitAnswers(4));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(1).getCode());
        assertEquals("Swim", Events.ROWS.get(0).getAsString("title"));
        assertEquals(calendarId, (long) Events.ROWS.get(0).getAsLong("calendar_id"));
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(2).getCode());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(3).getCode());
    }

    @Test
    public void querySubscribeAndNotifyStatusWhichTheTreeDoesNotHoldAnswersThePageNoSuchAction() throws Exception {
        BridgeCall page = page();

        page.invoke(Calendar.FEATURE_NAME, "querySubscribeAndNotifyStatus", "{}");

        assertTrue(page.awaitAnswers(1));
        assertEquals(Response.NO_ACTION, page.answers.get(0));
    }
}
