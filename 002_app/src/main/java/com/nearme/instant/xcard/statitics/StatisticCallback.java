/*
 * Contract that users implement to receive custom statistics events and report them to their own
 * backend.
 */
package com.nearme.instant.xcard.statitics;

import android.content.Context;

import java.util.Map;

/**
 *
 * 使用者自定义后端统计
 */
public interface StatisticCallback {
    void recordCustomEvent(Context context, int type, String category, String event,
                           Map<String, String> map);
}
