/*
 * Serializable record of one core's details parsed from a JSON object: key, sign, desc, sdk-min
 * and a string array of tags, plus the core key passed alongside it.
 */
package com.nearme.instant.quickgame;

import com.nearme.play.log.QGLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreDetail implements Serializable {
    private static final String KEY_KEY = "key";
    private static final String SIGN_KEY = "sign";
    private static final String DESC_KEY = "desc";
    private static final String SDK_MIN_KEY = "sdk-min";
    private static final String TAGS_KEY = "tags";
    private static final String TAG = CoreDetail.class.getSimpleName();

    private String mKey = null;
    private String mSign = null;
    private String mDesc = null;
    private String mSdkMin = null;
    private String[] mTags = null;
    private String mCoreKey;
    private static final long serialVersionUID = 1L;

    /**
     * Fields are read in the order key, sign, desc, sdk-min, tags, and getString throws on a
     * missing key, so every field from that point on stays null. For example, an object without
     * "desc" sets mKey and mSign but leaves mDesc, mSdkMin and mTags null. A null data keeps only
     * the core key.
     */
    public CoreDetail(String coreKey, JSONObject data) {
        this.mCoreKey = coreKey;
        if (data == null) {
            return;
        }
        try {
            this.mKey = data.getString(KEY_KEY);
            this.mSign = data.getString(SIGN_KEY);
            this.mDesc = data.getString(DESC_KEY);
            this.mSdkMin = data.getString(SDK_MIN_KEY);
            JSONArray tagJsons = data.getJSONArray(TAGS_KEY);
            ArrayList<String> tags = new ArrayList<>();
            for (int i = 0; i < tagJsons.length(); i++) {
                tags.add(tagJsons.getString(i));
            }
            mTags = tags.toArray(new String[tags.size()]);
        } catch (JSONException e) {
            QGLog.e(TAG, e.toString());
        }
    }

    /**
     * Sets the four string fields to fixed values and leaves the tags and the core key null.
     */
    public CoreDetail() {
        this.mKey = "111";
        this.mSign = "222";
        this.mDesc = "333";
        this.mSdkMin = "444";
    }

    public String getCoreKey() {
        return mCoreKey;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getKey() {
        return mKey;
    }

    public String getSdkMin() {
        return mSdkMin;
    }

    public String getSign() {
        return mSign;
    }

    public String[] getTags() {
        return mTags;
    }

}
