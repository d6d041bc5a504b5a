package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

/**
 * Answer of a native advance ad load: the loaded ads, or the error code and message.
 */
public interface INativeAdvanceLoadListener {

    void onAdSuccess(List<INativeAdvanceData> list);

    void onAdFailed(int code, String message);
}
