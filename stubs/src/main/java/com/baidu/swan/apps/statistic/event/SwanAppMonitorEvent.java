// Stand-in for com.baidu.swan.apps.statistic.event.SwanAppMonitorEvent of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The memory monitor's statistics event: where
// the app was opened from, the device, and each sample (under "data", tagged with its message type).
package com.baidu.swan.apps.statistic.event;

import com.baidu.swan.apps.core.launchtips.monitor.memory.MonitorData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwanAppMonitorEvent extends SwanAppUBCBaseEvent {
    private final JSONArray mData = new JSONArray();

    public void setSource(String source) {
        addExt("source", source);
    }

    public void setFrom(String from) {
        addExt("from", from);
    }

    public void setDevice(String device) {
        addExt("device", device);
    }

    public void setPerformanceLevel(String level) {
        addExt("performanceLevel", level);
    }

    public void setMemorySize(String size) {
        addExt("memorySize", size);
    }

    public void precessData(int type, MonitorData data) {
        if (data == null) {
            return;
        }
        try {
            mData.put(new JSONObject().put("what", type).put("type", data.getType()).put("path", data.getPath())
                    .put("time", data.getTimestamp()).put("cpu", data.getCpu())
                    .put("freeMemory", data.getFreeMemory()).put("usedMemory", data.getUsedMemory())
                    .put("navigateType", data.getNavigateType()).put("errorCode", data.getErrorCode()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        try {
            json.put("data", mData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
