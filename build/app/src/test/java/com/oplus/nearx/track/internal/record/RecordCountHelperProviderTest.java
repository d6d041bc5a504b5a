package com.oplus.nearx.track.internal.record;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecordCountHelperProviderTest {

    @Test
    public void countsTheEventsTheAppTrackedIntoItsDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        TrackApi.staticInitIfUninitialized(app, null);
        GlobalConfigHelper.context = app;
        long appId = 30002L;
        TrackApi api = TrackApi.getInstance(appId);
        api.init(new TrackApi.Config.Builder("key", "secret").build());
        api.track("game", "start", Collections.singletonMap("level", 1));
        api.track("game", "end", Collections.singletonMap("level", 1));

        IRecordCount count = new RecordCountHelperProvider();
        int biz = DataType.BIZ.value();
        int timing = UploadType.TIMING.value();
        assertEquals(2, count.addAndGetRecordCount(appId, biz, timing, 1));
        assertEquals(3, count.addAndGetRecordCount(appId, biz, timing, 1));
        assertEquals(0, count.addAndGetRecordCount(appId, biz, UploadType.HASH.value(), 1));
        count.resetRecordCountWithType(appId, biz, timing);
        assertEquals(1, new RecordCountHelperProvider().addAndGetRecordCount(appId, biz, timing, 1));
    }
}
