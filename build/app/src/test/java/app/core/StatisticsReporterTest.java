package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {
    private final List<String> tracked = new ArrayList<>();

    @After
    public void tearDown() {
        StatisticsReporter.register(null);
    }

    @Test
    public void reportGoesToTheRegisteredCallbackUnderTheAppCodeOfInit() {
        Context context = RuntimeEnvironment.getApplication();
        StatisticsReporter.reportEvent(context, "20052005", "101", Collections.emptyMap(), 2);
        StatisticsReporter.register(new TrackCallback() {
            @Override
            public void onTrack(Context context, String pageCode, String clickCode, Map<String, String> map, int appId) {
                tracked.add(pageCode + "/" + clickCode + "/" + map.get("pkg") + "/" + appId);
            }

            @Override
            public void onInit(int appId, String appKey, String serviceId) {
            }

            @Override
            public void onTrackAsync(int appId, String pageCode, String clickCode, Map<String, String> map) {
            }
        });
        StatisticsReporter.init(context, false, 1, 3012, 1, "");
        Map<String, String> values = new HashMap<>();
        values.put("pkg", "com.example.game");

        StatisticsReporter.report(context, "20_1000", "1908", values, 2);
        StatisticsReporter.reportEvent(context, "20052005", "101", values, 2);

        assertEquals(2, tracked.size());
        assertEquals("20_1000/1908/com.example.game/3012", tracked.get(0));
        assertEquals("20052005/101/com.example.game/3012", tracked.get(1));
    }
}
