/*
 * Holds a count and a long "tmp" value and round-trips them through a JSON string with the keys
 * "count" and "tmp".
 */
package com.nearme.play.sdk.task.floating.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DateAndCountRecord {

    private final String KEY_TMP = "tmp";
    private final String KEY_COUNT = "count";
    private int mCount;
    private long mTmp;

    /**
     * Returns false and leaves both fields unchanged if the text is not a valid JSON object.
     * Missing keys become 0, so "{\"count\":3}" sets count 3 and tmp 0.
     */
    public boolean parseJsonString(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int count = jsonObject.optInt(KEY_COUNT, 0);
            long tmp = jsonObject.optLong(KEY_TMP, 0);

            mCount = count;
            mTmp = tmp;
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Always returns an object holding both keys. A put failure is only printed, and the JSON
     * built so far is still returned.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_COUNT, mCount);
            jsonObject.put(KEY_TMP, mTmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject.toString();
    }

    public int getCount() {
        return mCount;
    }

    public long getTmp() {
        return mTmp;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public void setTmp(long tmp) {
        this.mTmp = tmp;
    }
}
