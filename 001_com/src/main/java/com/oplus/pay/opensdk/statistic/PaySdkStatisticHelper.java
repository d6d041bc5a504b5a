package com.oplus.pay.opensdk.statistic;

import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;

/**
 * Pay SDK statistics events of the pay start. Stand-in: the pay statistics upload service is not
 * rebuilt here, so each event is written to the pay log only.
 */
public class PaySdkStatisticHelper {
    private PaySdkStatisticHelper() {
    }

    public static void eventIdPayGetOrderDetail(String inputParameters, String bizNode, String bizCode, String bizResult) {
        PayLogUtil.d("event_id_pay_get_order_detail node=" + bizNode + " bizCode=" + bizCode + " result=" + bizResult);
    }

    public static void eventIdPayCenterStartUpStatus(String inputParameters, String bizNode, String bizCode, String bizResult,
                                                     String code, String msg, String action, String packageName) {
        PayLogUtil.d("event_id_pay_center_start_up_status node=" + bizNode + " bizCode=" + bizCode + " result=" + bizResult
                + " code=" + code + " msg=" + msg);
    }
}
