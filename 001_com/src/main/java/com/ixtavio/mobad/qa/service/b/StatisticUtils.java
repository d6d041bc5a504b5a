/*
 * Logs a shield event JSON string and passes it to the record call of the helper from
 * MobAdManager. Null or empty strings are dropped.
 */
package com.ixtavio.mobad.qa.service.b;

import android.text.TextUtils;

import com.heytap.msp.mobad.api.MobAdManager;
import com.ixtavio.cmn.an.logan.LogTool;

public final class StatisticUtils {

    public static void report(String shieldEventJson) {
        if (!TextUtils.isEmpty(shieldEventJson)) {
            LogTool.d("StatisticUtils", "report shieldEventJson =" + shieldEventJson);
            MobAdManager.getInstance().getQGHelper().record(shieldEventJson);
        }
    }
}
