/*
 * Copies a fixed whitelist of stat keys from launch extras into a report map.
 */
package com.nearme.play.sdk.stat;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LaunchStatUtil {

    /**
     * Whitelist consulted by addStatParams; only these eight StatKey values are copied.
     */
    private static String[] mStatParams1 =
            new String[] {
                StatKey.MODULE_ID,
                StatKey.PAGE_ID,
                StatKey.CARD_POS,
                StatKey.CARD_ID,
                StatKey.CARD_CODE,
                StatKey.POS,
                StatKey.SOURCE_KEY,
                StatKey.ODS_ID
            };

    /**
     * A null map is ignored, and null or empty extras leave it untouched. Matching keys overwrite
     * existing map entries, and a value that is missing or not a String is stored as "".
     */
    public static void addStatParams(Map<String, String> map, Bundle extras) {
        if (map == null) {
            return;
        }
        if (extras != null && extras.size() > 0) {
            List<String> list1 = Arrays.asList(mStatParams1);

            Set<String> keys = extras.keySet();
            for (String key : keys) {
                if (list1.contains(key)) {
                    map.put(key, extras.getString(key, ""));
                }
            }
        }
    }
}
