package com.nearme.instant.quickgame.provider.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    // The writes GameProviderUtil queues on its sub thread, made here on the test's thread.
    private void launch(String pkg, String mode, String from) {
        ContentValues values = new ContentValues();
        values.put(GameLaunchRecordTable.Columns.PKG.name, pkg);
        values.put(GameLaunchRecordTable.Columns.MODE.name, mode);
        values.put(GameLaunchRecordTable.Columns.FROM.name, from);
        resolver.insert(GameProvider.getLaunchRecordInsertUri(), values);
    }

    private void addTime(String pkg, long time) {
        ContentValues values = new ContentValues();
        values.put(GameLaunchRecordTable.Columns.PKG.name, pkg);
        values.put(GameLaunchRecordTable.Columns.TIME.name, time);
        resolver.update(GameProvider.getLaunchRecordIncTimeUri(), values, null, null);
    }

    private void mark(String pkg, String type, long time) {
        ContentValues values = new ContentValues();
        values.put(GameLaunchRecordTable.Columns.PKG.name, pkg);
        values.put(GameLaunchRecordTable.Columns.TIME.name, time);
        values.put("type", type);
        resolver.update(GameProvider.getLaunchRecordFgBgUri(), values, null, null);
    }

    @Test
    public void aLaunchIsRecordedAndItsPlayTimeAddsUp() throws Exception {
        launch("com.example.game", "normal", "com.example.caller");
        addTime("com.example.game", 3000L);
        addTime("com.example.game", 1500L);

        JSONObject record = new JSONObject(GameProviderUtil.queryLaunchRecord(context, "com.example.game"));
        assertEquals("normal", record.getString("mode"));
        assertEquals("com.example.caller", record.getString("_from"));
        assertEquals(4500L, record.getLong("time"));
        assertEquals(record.getLong("start") + 4500L, record.getLong("last"));
        assertEquals(4500L, GameProviderUtil.queryLaunchTimeTotal(context, "com.example.game", 60000L));
        assertEquals(0L, GameProviderUtil.queryLaunchTimeTotal(context, "com.example.other", 60000L));
    }

    @Test
    public void aLaunchOlderThanTheWindowCountsOnlyItsForegroundSpans() throws Exception {
        launch("com.example.game", "normal", "");
        addTime("com.example.game", 99999L);
        long now = System.currentTimeMillis();
        mark("com.example.game", "fg", now + 1000L);
        mark("com.example.game", "bg", now + 4000L);
        Thread.sleep(5L);

        // The launch started before the 1 ms window: only the marked 3000 ms count, not its time.
        assertEquals(3000L, GameProviderUtil.queryLaunchTimeTotal(context, "com.example.game", 1L));
    }

    @Test
    public void playTimeOfTheSecondFormIsSummedPerGame() {
        for (long duration : new long[]{1000L, 2000L}) {
            ContentValues values = new ContentValues();
            values.put(GamePlayStatTable.Columns.PKG.name, "com.example.game");
            values.put(GamePlayStatTable.Columns.DURATION.name, duration);
            resolver.update(GameProvider.getPlayDurationIncreaseV2Uri(), values, null, null);
        }

        assertEquals(3000L, GameProviderUtil.queryPlayDuration(context, "com.example.game", 60000L));
        assertEquals(0L, GameProviderUtil.queryPlayDuration(context, "com.example.other", 60000L));
    }

    @Test
    public void launchesOlderThanTheGivenAgeAreDeleted() throws Exception {
        launch("com.example.game", "normal", "");
        Thread.sleep(5L);
        assertTrue(GameProviderUtil.queryLaunchRecord(context, "com.example.game") != null);

        resolver.query(GameProvider.getLaunchRecordDeletelUri().buildUpon()
                .appendQueryParameter("duration", "1").build(), null, null, null, null);

        assertNull(GameProviderUtil.queryLaunchRecord(context, "com.example.game"));
    }
}
