package com.oplus.pay.opensdk.download.helper;

import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;

/**
 * Pay SDK statistics events of the result notice. Stand-in: the pay statistics upload service is not
 * rebuilt here, so each event is written to the pay log only.
 */
public class PaySdkDownloadStatisticHelper {
    private PaySdkDownloadStatisticHelper() {
    }

    public static void eventIdPayResultNotifyResult(String code, String prePayToken, String order, String bizNode,
                                                    String bizCode, String bizResult, String msg) {
        PayLogUtil.d("event_id_pay_result_notify_result code=" + code + " order=" + order + " node=" + bizNode
                + " bizCode=" + bizCode + " result=" + bizResult + " msg=" + msg);
    }
}
