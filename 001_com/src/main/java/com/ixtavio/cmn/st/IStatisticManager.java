/*
 * Declares the statistics operations that StatisticInstance hands out: setup through init,
 * recording a data map with or without an event id, exit, and SDK version queries.
 */
package com.ixtavio.cmn.st;

import android.content.Context;

import java.util.Map;

public interface IStatisticManager {
    void init(final Context context, final String productCode, final String virtualImeiKey, final String testKey, final boolean isForeignSdk);

    void record(final Context context, final String eventId, final Map<String, String> data);

    void record(final Context context, final Map<String, String> data);

    void exit(final Context context);

    int getSdkVerCode();

    String getSdkVer();
}
