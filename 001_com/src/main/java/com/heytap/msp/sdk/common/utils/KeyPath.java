package com.heytap.msp.sdk.common.utils;

import com.heytap.msp.bean.Request;
import com.heytap.msp.sdk.base.common.log.MspLog;

import java.util.Arrays;

/**
 * The key points a request passes on its way to the MSP app, written to the log.
 */
public class KeyPath {
    private static final String TAG = "KeyPath";

    public void onKeyPath(int keyPoint, Request request, Object... obj) {
        MspLog.info(TAG, "keyPoint " + keyPoint + ", requestId " + (request == null ? "null" : request.getRequestId())
                + (obj == null || obj.length == 0 ? "" : ", " + Arrays.toString(obj)));
    }
}
