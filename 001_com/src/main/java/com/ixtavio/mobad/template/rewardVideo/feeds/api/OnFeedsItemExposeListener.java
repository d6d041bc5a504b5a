/*
 * Callback for reporting that a feed row was shown, with RewardFeedsExposeInfo carrying string
 * extras in a concurrent map.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.api;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface OnFeedsItemExposeListener {

    /**
     * item 曝光
     */
    void onItemExpose(RewardFeedsExposeInfo rewardFeedsExposeInfo);


    public class RewardFeedsExposeInfo {
        public final Map<String, String> extras = new ConcurrentHashMap<>();


        public void putExtra(String key, int value) {
            if (key == null) {
                return;
            }
            // The int is stored as its decimal text, e.g. 5 becomes "5"; an empty key is still
            // accepted here.
            extras.put(key, String.valueOf(value));
        }

        public void putExtra(String key, String value) {
            // ConcurrentHashMap rejects null keys and values, so both are checked; empty strings
            // are skipped as well.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            extras.put(key, value);
        }

        @Override
        public String toString() {
            return "RewardFeedsExposeInfo{" +
                    "extras=" + extras +
                    '}';
        }
    }
}
