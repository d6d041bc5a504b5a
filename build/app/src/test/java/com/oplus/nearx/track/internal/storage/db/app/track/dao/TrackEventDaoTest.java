package com.oplus.nearx.track.internal.storage.db.app.track.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.oplus.nearx.database.DbConfig;
import com.oplus.nearx.database.TapDatabase;
import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackEventDaoTest {
    private static final int BIZ = com.oplus.nearx.track.internal.common.DataType.BIZ.value();
    private static final int TECH = com.oplus.nearx.track.internal.common.DataType.TECH.value();

    @Test
    public void trackedEventsAreStoredAndReadBackInOrderOnceVerified() {
        Context context = RuntimeEnvironment.getApplication();
        String name = "track_20001.db";
        TapDatabase database = new TapDatabase(context, new DbConfig(name, 1, new Class<?>[]{TrackEventAllNet.class,
                TrackEventWifi.class, TrackEventHashAllNet.class, TrackEventHashWifi.class, TrackEventRealTime.class}));
        TrackEventDao dao = new TrackEventDaoImpl(20001L, database, context.getDatabasePath(name));

        assertEquals(3, dao.insertEvent(Arrays.asList(new TrackEventAllNet(0, "first", 100, BIZ, 0),
                new TrackEventAllNet(0, "second", 101, BIZ, 0), new TrackEventAllNet(0, "third", 102, BIZ, 0))));
        assertEquals(1, dao.insertEvent(Arrays.asList(new TrackEventAllNet(0, "tech", 103, TECH, 0))));
        assertEquals(3, dao.queryEventCount(BIZ, TrackEventAllNet.class));

        // Events not yet verified (status 0) are not ready for upload (status 1).
        assertEquals(0, dao.queryEvent(0, 10, BIZ, 1, TrackEventAllNet.class).size());
        List<ITrackEvent> stored = dao.queryEvent(0, 10, BIZ, 0, TrackEventAllNet.class);
        assertEquals(Arrays.asList("first", "second", "third"), data(stored));
        List<Long> ids = new ArrayList<>();
        for (ITrackEvent e : stored) ids.add(e.get_id());
        assertEquals(3, dao.updateEventCacheStatus(ids, 1, BIZ, TrackEventAllNet.class));

        List<ITrackEvent> ready = dao.queryEvent(0, 2, BIZ, 1, TrackEventAllNet.class);
        assertEquals(Arrays.asList("first", "second"), data(ready));
        assertEquals(2, dao.removeEvent(ready));
        assertEquals(Arrays.asList("third"), data(dao.queryEvent(0, 10, 1, TrackEventAllNet.class)));
    }

    @Test
    public void aFullStoreMakesRoomFromTheOldestTechEventForANewBatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = "track_20002.db";
        TapDatabase database = new TapDatabase(context, new DbConfig(name, 1, new Class<?>[]{TrackEventAllNet.class,
                TrackEventWifi.class, TrackEventHashAllNet.class, TrackEventHashWifi.class, TrackEventRealTime.class}));
        assertEquals(1, new TrackEventDaoImpl(20002L, database, context.getDatabasePath(name))
                .insertEvent(Arrays.asList(new TrackEventAllNet(0, "tech", 100, TECH, 0))));

        File full = new File(context.getCacheDir(), "full.db");
        try (RandomAccessFile file = new RandomAccessFile(full, "rw")) {
            file.setLength(TrackApi.MAX_CACHE_SIZE);
        }
        TrackEventDao dao = new TrackEventDaoImpl(20002L, database, full);
        assertEquals(1, dao.insertEvent(Arrays.asList(new TrackEventAllNet(0, "biz", 101, BIZ, 0))));
        assertEquals(Arrays.asList("biz"), data(dao.queryEvent(0, 10, 0, TrackEventAllNet.class)));
    }

    private static List<String> data(List<ITrackEvent> events) {
        List<String> list = new ArrayList<>();
        for (ITrackEvent e : events) list.add(e.getData());
        return list;
    }
}
