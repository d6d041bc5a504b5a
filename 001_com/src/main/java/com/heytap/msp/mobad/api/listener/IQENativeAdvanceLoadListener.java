package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.IQENativeAdvanceData;

import java.util.List;

/**
 * Answer of a quick engine native advance ad load: the loaded ads, or the error code and message.
 */
public interface IQENativeAdvanceLoadListener {

    void onAdSuccess(List<IQENativeAdvanceData> list);

    void onAdFailed(int code, String message);
}
