package com.oplus.pay.opensdk.statistic;

import android.content.Context;

import com.oplus.pay.opensdk.model.PayParameters;
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;

/**
 * Sets up the pay statistics for a request. Stand-in: the pay statistics upload service is not
 * rebuilt here, so the request is written to the pay log only.
 */
public class PaySdkStatistic {
    private PaySdkStatistic() {
    }

    public static void initStatistic(Context context, PayParameters parameters) {
        PayLogUtil.d("initStatistic package=" + parameters.mPackageName + " country=" + parameters.mCountryCode);
    }
}
