/*
 * Carries data for one tracked item: a typed TrackSerializable payload plus a map of extra
 * key/value pairs, built through chained setters.
 */
package com.oplus.nearx.visulization_assist;

import java.util.HashMap;
import java.util.Map;

public class TrackItemInfo {

    private final Map<String, Object> mExtData = new HashMap<>();
    private TrackSerializable mItemData = null;

    /**
     * HashMap rules apply here: a repeated key replaces the earlier value, and a null key or value
     * is accepted.
     */
    public TrackItemInfo add(String key, Object obj) {
        mExtData.put(key, obj);
        return this;
    }

    public Map<String, Object> getExtData() {
        return mExtData;
    }

    public TrackSerializable getItemData() {
        return mItemData;
    }

    public TrackItemInfo setItemData(TrackSerializable itemData) {
        mItemData = itemData;
        return this;
    }

}
