package com.ixtavio.cmn.st;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;

import java.util.Map;

/**
 * The statistic SDK's recorder. The upload service it sends to is not part of this build: each
 * record is written to the log with its product code and goes no further.
 */
public class FUXIStatisticManager implements IStatisticManager {
    private static final String TAG = "FUXIStatisticManager";
    private static final int SDK_VER_CODE = 1;
    private static final String SDK_VER = "1.0";

    private volatile String mProductCode;

    @Override
    public void init(Context context, String productCode, String virtualImeiKey, String testKey, boolean isForeignSdk) {
        mProductCode = productCode;
    }

    @Override
    public void record(Context context, String eventId, Map<String, String> data) {
        LogTool.dArray(TAG, "record", mProductCode, eventId, data);
    }

    @Override
    public void record(Context context, Map<String, String> data) {
        LogTool.dArray(TAG, "record", mProductCode, data);
    }

    @Override
    public void exit(Context context) {
        mProductCode = null;
    }

    @Override
    public int getSdkVerCode() {
        return SDK_VER_CODE;
    }

    @Override
    public String getSdkVer() {
        return SDK_VER;
    }
}
