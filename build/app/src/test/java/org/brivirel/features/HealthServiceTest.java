package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.brivirel.bridge.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthServiceTest {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String TODAY = day(0);
    private static final String TWO_DAYS_AGO = day(2);

    private static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - daysAgo * DAY_MS));
    }

    /** The step app's day statistics: steps (day_offset) by day_date. */
    public static class StepApp extends ContentProvider {
        private static final Map<String, Integer> DAYS = new HashMap<>();

        static {
            DAYS.put(TODAY, 1234);
            DAYS.put(TWO_DAYS_AGO, 500);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"day_offset"});
            if ("day_date=?".equals(selection) && DAYS.containsKey(args[0])) {
                cursor.addRow(new Object[]{DAYS.get(args[0])});
            }
            return cursor;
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

    private Response call(BridgeCall page, String action) throws Exception {
        int before = page.answers.size();
        page.invoke(HealthService.FEATURE_NAME, action, "{}");
        assertTrue(page.awaitAnswers(before + 1));
        return page.answers.get(before);
    }

    @Test
    public void todaysAndTheWeeksStepsComeFromTheStepApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(StepApp.class, "com.coloros.healthservice.stepprovider");
        BridgeCall page = new BridgeCall(activity, "com.example.health");

        JSONObject today = (JSONObject) call(page, HealthService.ACTION_GET_TODAY_STEPS).getContent();
        JSONArray week = ((JSONObject) call(page, HealthService.ACTION_GET_LAST_WEEK_STEPS).getContent()).getJSONArray("stepsList");

        assertEquals(1234, today.getInt("steps"));
        assertEquals(2, week.length());
        assertEquals(TWO_DAYS_AGO, week.getJSONObject(0).getString("date"));
        assertEquals(500, week.getJSONObject(0).getInt("steps"));
        assertEquals(TODAY, week.getJSONObject(1).getString("date"));
    }

    @Test
    public void withoutAStepSourceThereAreNoStepsOfTheDay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.nohealth");

        Response has = call(page, HealthService.ACTION_HAS_STEPS_OF_DAY);
        Response steps = call(page, HealthService.ACTION_GET_TODAY_STEPS);

        assertFalse(((JSONObject) has.getContent()).getBoolean("hasStepsOfDay"));
        assertEquals(Response.CODE_GENERIC_ERROR, steps.getCode());
    }
}
