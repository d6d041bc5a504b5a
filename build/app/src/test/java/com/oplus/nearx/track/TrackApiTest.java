package com.oplus.nearx.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oplus.nearx.database.DbConfig;
import com.oplus.nearx.database.TapDatabase;
import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoImpl;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackApiTest {

    @Test
    public void trackedEventsAreStoredInTheAppsEventDatabaseInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackApi.staticInitIfUninitialized(app, null);
        GlobalConfigHelper.context = app; // a set-up left by another test in this JVM keeps its old application
        long appId = 30001L;
        assertFalse(TrackApi.getInstance(appId).track("game", "start", Collections.singletonMap("k", "v")));

        TrackApi api = TrackApi.getInstance(appId);
        api.init(new TrackApi.Config.Builder("key", "secret").build());
        assertTrue(api.track("game", "start", Collections.singletonMap("level", 1)));
        assertTrue(api.track("game", "end", Collections.singletonMap("level", 2)));

        String name = "track_" + appId + ".db";
        TrackEventDao dao = new TrackEventDaoImpl(appId, new TapDatabase(app, new DbConfig(name, 1, new Class<?>[]{
                TrackEventAllNet.class, TrackEventWifi.class, TrackEventHashAllNet.class, TrackEventHashWifi.class,
                TrackEventRealTime.class})), app.getDatabasePath(name));
        List<ITrackEvent> stored = dao.queryEvent(0, 10, DataType.BIZ.value(), 0, TrackEventAllNet.class);
        assertEquals(2, stored.size());
        JSONObject first = new JSONObject(stored.get(0).getData());
        assertEquals("start", first.getString("event_id"));
        assertEquals(1, first.getJSONObject("event_info").getInt("level"));
        assertEquals("end", new JSONObject(stored.get(1).getData()).getString("event_id"));
        assertTrue(api.drainEvents().isEmpty());
    }
}
