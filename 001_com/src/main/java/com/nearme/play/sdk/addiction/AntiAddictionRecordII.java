/*
 * Holds one anti-addiction record string, its timestamp and a count, and converts them to and from
 * a JSON string under the keys "record", "tmp" and "count".
 */
package com.nearme.play.sdk.addiction;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:用来存储防沉迷规则的各种参数和数据
 */
public class AntiAddictionRecordII {

    private final String KEY_RECORD = "record";
    private final String KEY_TMP = "tmp";
    private final String KEY_COUNT = "count";

    /**
     * 防沉迷记录数据(record)
     */
    @Nullable
    public String record;
    /**
     * 防沉迷记录的时间戳
     */
    public long tmp;
    /**
     * 防沉迷记录的计数
     */
    public int count;

    /**
     * Missing keys fall back to "", 0 and 0. Malformed JSON is swallowed and leaves the fields as
     * they were. Returns this, so it can be chained after the no-argument constructor.
     */
    public AntiAddictionRecordII parseFromJsonString(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            record = jsonObject.optString(KEY_RECORD, "");
            tmp = jsonObject.optLong(KEY_TMP, 0L);
            count = jsonObject.optInt(KEY_COUNT, 0);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null record is written without
            // "record" and reads back as "".
            jsonObject.put(KEY_RECORD, record);
            jsonObject.put(KEY_TMP, tmp);
            jsonObject.put(KEY_COUNT, count);
        } catch (JSONException ignore) {
        }
        return jsonObject.toString();
    }

    public AntiAddictionRecordII(String record, long tmp, int count) {
        this.record = record;
        this.tmp = tmp;
        this.count = count;
    }

    public AntiAddictionRecordII() {
    }

    public void setRecordParams(String record, long tmp, int count) {
        this.record = record;
        this.tmp = tmp;
        this.count = count;
    }
}
