package com.oplus.nearx.track.internal.storage.db.app.track.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackEventDaoProviderImplTest {

    /** The other process's side: keeps the inserted JSON and answers it to queries of the same table. */
    public static class EventProvider extends ContentProvider {
        ArrayList<String> kept = new ArrayList<>();
        String table;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            if (method.equals("insertEvent")) {
                kept = extras.getStringArrayList("eventList");
                answer.putInt("count", kept.size());
            } else if (method.equals("queryEvent")) {
                table = extras.getInt("eventNetType") + "/" + extras.getInt("uploadType");
                answer.putStringArrayList("queryData", kept);
            }
            return answer;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void eventsCrossTheProviderAsJsonAndComeBackInTheirTable() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalConfigHelper.context = app;
        EventProvider provider = Robolectric.setupContentProvider(EventProvider.class,
                app.getPackageName() + ".Track.TrackEventProvider");
        TrackEventDaoProviderImpl dao = new TrackEventDaoProviderImpl(9L, app);
        TrackEventHashWifi event = new TrackEventHashWifi(5L, "{\"k\":1}", 1234L, 1, 1);

        assertEquals(1, dao.insertEvent(Collections.singletonList(event)));
        List<ITrackEvent> back = dao.queryEvent(0L, 10, 1, TrackEventHashWifi.class);

        assertEquals("2/3", provider.table);
        assertEquals(1, back.size());
        assertTrue(back.get(0) instanceof TrackEventHashWifi);
        assertEquals(5L, back.get(0).get_id());
        assertEquals("{\"k\":1}", back.get(0).getData());
        assertEquals(1234L, back.get(0).getEvent_time());
        assertEquals(1, back.get(0).getEvent_cache_status());
    }

    @Test
    public void withoutTheProviderCallsAnswerNothing() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalConfigHelper.context = app;
        TrackEventDaoProviderImpl dao = new TrackEventDaoProviderImpl(9L, app);

        assertEquals(0, dao.insertEvent(Collections.singletonList(new TrackEventRealTime())));
        assertNull(dao.queryEvent(0L, 10, 0, TrackEventRealTime.class));
    }
}
