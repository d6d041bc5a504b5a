// Stand-in for com.baidu.poly.statistics.StatisticsData of Baidu's poly pay SDK (no registry serves it):
// called members only; an event id with its content as JSON.
package com.baidu.poly.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsData {
    private final String id;
    private final JSONObject content = new JSONObject();

    public StatisticsData(String id) {
        this.id = id;
    }

    public StatisticsData addContent(String key, Object value) {
        try {
            content.put(key, value);
        } catch (JSONException e) {
            // a null key is dropped
        }
        return this;
    }

    public String getId() {
        return id;
    }

    public JSONObject getContent() {
        return content;
    }
}
