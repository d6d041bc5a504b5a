package com.ixtavio.mobad.presenter;

import android.content.Context;

import com.ixtavio.cmn.st.StatisticInstance;
import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.service.statistic.Event;
import com.ixtavio.mobad.service.statistic.NewEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what a presenter sees apart from the ad's own events.
 */
public class AdReportHelper {
    private static final String KEY_BLOCK_CLICK = "blockClick";

    /**
     * A mock (not user made) touch event the ad's view caught: the position, the template, how it
     * was caught and whether the click was blocked are recorded.
     */
    public void onViewMockEventCatch(Context context, String posId, String templateId, int interceptType, boolean blockClick) {
        Map<String, String> map = new HashMap<>();
        NewEvent.DataType.fillDataType(map, NewEvent.DataType.VAL_LM_COMMON);
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, posId);
        MapUtils.safePutValue(map, Event.KEY_TEMPLATE_ID, templateId);
        MapUtils.safePutValue(map, Event.KEY_MOCK_EVENT, String.valueOf(interceptType));
        MapUtils.safePutValue(map, KEY_BLOCK_CLICK, blockClick ? "1" : "0");
        StatisticInstance.getStatistic().record(context, map);
    }
}
