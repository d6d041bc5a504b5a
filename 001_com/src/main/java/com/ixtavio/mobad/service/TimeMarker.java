/*
 * Records the time elapsed between successive marks into a JSON object keyed by a running index.
 * Each mark stores the time since the previous mark, plus any child timers attached since then.
 * toString adds the total time since construction.
 */
package com.ixtavio.mobad.service;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeMarker {
    private static final String SPLIT_TAG = "-";

    /**
     * Index 0 is reserved for the total, so marks start at 1.
     */
    private int mCurrentIndex = 1;

    private String mPreTag;

    private JSONObject mJsonObject;

    private JSONArray mChildJSONArray;

    private long mStartTime;

    private long mLastTime;

    public TimeMarker(String preTag) {
        mPreTag = preTag;
        mStartTime = mLastTime = SystemClock.elapsedRealtime();
        mJsonObject = new JSONObject();
    }

    private JSONObject getResult() {
        try {
            // Recomputed on each call, so the total reflects the latest read.
            mJsonObject.put(transTag(0, "all"), SystemClock.elapsedRealtime() - mStartTime);
        } catch (JSONException e) {

        }
        return mJsonObject;
    }

    /**
     * Keys read preTag-index-tag with empty parts skipped. preTag "load", index 2 and tag "net"
     * give load-2-net; no preTag and no tag give just 2.
     */
    private String transTag(int index, String tag) {
        StringBuilder builder = new StringBuilder();
        if( !TextUtils.isEmpty(mPreTag)) {
            builder.append(mPreTag);
            builder.append(SPLIT_TAG);
        }
        builder.append(index);
        if (!TextUtils.isEmpty(tag)) {
            builder.append(SPLIT_TAG);
            builder.append(tag);
        }
        return builder.toString();
    }

    public final void child(TimeMarker marker) {
        // Children wait here until the next mark, which moves them into that mark's entry.
        if (null == mChildJSONArray) {
            mChildJSONArray = new JSONArray();
        }
        mChildJSONArray.put(marker.getResult());
    }

    public void mark() {
        mark(null);
    }

    @Override
    public String toString() {
        return getResult().toString();
    }

    public void mark(String tag) {
        try {
            long cost = SystemClock.elapsedRealtime() - mLastTime;
            mLastTime = SystemClock.elapsedRealtime();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(("c"), cost);
            if (mChildJSONArray != null && mChildJSONArray.length() > 0) {
                jsonObject.put("child", mChildJSONArray);
                // Cleared so each child belongs to one mark only.
                mChildJSONArray = null;
            }
            mJsonObject.put(transTag(mCurrentIndex, tag), jsonObject);
            mCurrentIndex++;
        } catch (JSONException e) {

        }
    }
}
