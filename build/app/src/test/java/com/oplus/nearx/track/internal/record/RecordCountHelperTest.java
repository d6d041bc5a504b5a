package com.oplus.nearx.track.internal.record;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.oplus.nearx.database.DbConfig;
import com.oplus.nearx.database.TapDatabase;
import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoImpl;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordCountHelperTest {

    @Test
    public void countStartsFromStoredTimingEventsOfBothNetTypesAndIsKeptPerDataType() {
        Context context = RuntimeEnvironment.getApplication();
        String name = "track_20002.db";
        TapDatabase database = new TapDatabase(context, new DbConfig(name, 1, new Class<?>[]{TrackEventAllNet.class,
                TrackEventWifi.class, TrackEventHashAllNet.class, TrackEventHashWifi.class, TrackEventRealTime.class}));
        TrackEventDao dao = new TrackEventDaoImpl(20002L, database, context.getDatabasePath(name));
        int biz = DataType.BIZ.value();
        dao.insertEvent(Arrays.asList(new TrackEventAllNet(0, "a", 1, biz, 0), new TrackEventAllNet(0, "b", 2, biz, 0)));
        dao.insertEvent(Arrays.asList(new TrackEventWifi(0, "c", 3, biz, 0)));
        dao.insertEvent(Arrays.asList(new TrackEventAllNet(0, "t", 4, DataType.TECH.value(), 0)));

        IRecordCount count = new RecordCountHelper(dao);
        int timing = UploadType.TIMING.value();
        assertEquals(3, count.addAndGetRecordCount(20002L, biz, timing, 1));
        assertEquals(4, count.addAndGetRecordCount(20002L, biz, timing, 1));
        assertEquals(1, count.addAndGetRecordCount(20002L, DataType.TECH.value(), timing, 1));
        count.resetRecordCountWithType(20002L, biz, timing);
        assertEquals(2, count.addAndGetRecordCount(20002L, biz, timing, 2));
    }
}
