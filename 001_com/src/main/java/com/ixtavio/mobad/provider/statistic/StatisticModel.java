package com.ixtavio.mobad.provider.statistic;

import android.content.Context;

import com.ixtavio.cmn.st.StatisticInstance;
import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.service.statistic.Event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The ad events' statistic model.
 */
public final class StatisticModel {
    private static final String KEY_TRANSPARENT = "transparent";

    private StatisticModel() {
    }

    /**
     * Records one ad event (its map as JSON, with the material's transparent data) through the
     * statistic SDK, tagged with the identify's SDK version.
     */
    public static final class Client {
        private final Context mContext;
        private final StatisticModelIdentify mIdentify;

        public Client(Context context, StatisticModelIdentify identify) {
            mContext = context;
            mIdentify = identify;
        }

        public void report(String transparent, String eventMap) throws JSONException {
            Map<String, String> map = new HashMap<>();
            if (eventMap != null && !eventMap.isEmpty()) {
                JSONObject json = new JSONObject(eventMap);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.optString(key));
                }
            }
            MapUtils.safePutValue(map, KEY_TRANSPARENT, transparent);
            if (mIdentify != null) {
                MapUtils.safePutValue(map, Event.KEY_MOB_SDK_VER_CODE, mIdentify.sdkVerCode);
            }
            StatisticInstance.getStatistic().record(mContext, map);
        }
    }
}
