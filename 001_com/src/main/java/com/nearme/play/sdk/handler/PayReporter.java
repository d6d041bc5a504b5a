/*
 * Sends payment telemetry events through StatMgr, one public static method per stage of a payment.
 * Each report begins a StatAgent with the same pair of ids and report_type "game_pay", then adds a
 * report_action naming the stage and any extra fields before send. Every method first fetches the
 * application context and silently drops the event when it is null, so nothing here throws for a
 * missing context.
 */
package com.nearme.play.sdk.handler;

import app.core.LogSwitch;

import android.content.Context;
import android.text.TextUtils;

import com.fenrenia.pay.entity.PayInfo;
import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.stat.StatAgent;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.stat.StatUtil;

public class PayReporter {

    /**
     * Value written to report_type. The other constants are report_action values that name a
     * payment stage.
     */
    public static final String KEY_GAME_PAY = "game_pay";
    public static final String KEY_GAME_PAY_START= "pay_start";
    public static final String KEY_GAME_PAY_RESULT = "pay_result";
    public static final String KEY_GAME_PAY_RESULT_ORIGIN = "pay_result_origin";
    public static final String KEY_PAY_SDK_SCHEME = "pay_sdk_scheme";
    public static final String KEY_PAY_SDK_BROADCAST = "pay_sdk_broadcast";
    public static final String KEY_GAME_SERVER = "game_server";
    public static final String KEY_GAME_PAY_CHECK = "pay_check";
    public static final String KEY_GAME_PAY_SCHEME_RECEIVED = "pay_scheme_received";


    /**
     * Records a failed payment step. A null or empty errorResult is sent as "". ex_error_code is
     * added only when errorCode is non-empty, and pay_token and order_no are added only when
     * payInfo is non-null. The user-center and pay-app version codes are attached to help
     * correlate failures.
     */
    public static void reportPayFail(String payAction, String errorResult, String errorInfo,
                                     String errorCode, PayInfo payInfo) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        StatAgent add = StatMgr.getInstance().begin(context, "2011", "115")
            .add("report_type", KEY_GAME_PAY)
            .add("report_action", payAction)
            .add("report_result",
                TextUtils.isEmpty(errorResult) ? "" : errorResult)
            .add("report_info", errorInfo)
            .add("ucapp_vc", StatUtil.getUserCenterVersionCode(context))
            .add("payapp_v", StatUtil.getPayAppVersion(context));
        if (!TextUtils.isEmpty(errorCode)) {
            add.add("ex_error_code", errorCode);
        }

        if (payInfo != null) {
            add.add("pay_token", payInfo.getToken());
            add.add("order_no", payInfo.getOrderNo());
        }

        add.send();
    }

    /**
     * Forwards the raw result and message as given, without the version fields that the other
     * stage reports attach.
     */
    public static void reportPayResultOrigin(String result, String anyMsg) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "2011", "115")
                .add("report_type", KEY_GAME_PAY)
                .add("report_action", KEY_GAME_PAY_RESULT_ORIGIN)
                .add("report_info", anyMsg)
                .add("report_result", result);

        statAgent.send();
    }

    /**
     * Convenience form of the failure report with no error code and no PayInfo, so those optional
     * fields are omitted.
     */
    public static void reportPayFail(String payAction, String errorResult, String errorInfo) {
        reportPayFail(payAction, errorResult, errorInfo, null, null);
    }

    /**
     * report_result "1" marks the start of a payment, while a successful result is reported with
     * "0".
     */
    public static void reportPayStart() {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        StatAgent statAgent = StatMgr.getInstance().begin(context, "2011", "115")
                .add("report_type", KEY_GAME_PAY)
                .add("report_action", KEY_GAME_PAY_START)
                .add("report_result", "1")
                .add("report_info", "")
                .add("ucapp_vc", StatUtil.getUserCenterVersionCode(context))
                .add("payapp_v", StatUtil.getPayAppVersion(context));

        statAgent.send();
    }
    /**
     * The order number and raw message are included in report_info only when LogSwitch is enabled.
     * Otherwise report_info is sent as "". payInfo is only dereferenced inside that branch.
     */
    public static void reportPaySuccess(PayInfo payInfo) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        String info = "";
        if(LogSwitch.isEnabled()) {
            info = "orderNo：" + payInfo.getOrderNo() + "face_ticket:" + payInfo.getmRawMsg();
        }
        StatMgr.getInstance().begin(context, "2011", "115")
                .add("report_type", KEY_GAME_PAY)
                .add("report_action", KEY_GAME_PAY_RESULT)
                .add("report_result", "0")
                .add("report_info", info)
                .add("ucapp_vc", StatUtil.getUserCenterVersionCode(context))
                .add("payapp_v", StatUtil.getPayAppVersion(context))
                .send();

    }

    /**
     * Records the incoming payment scheme URI in report_info, with no result or version fields.
     */
    public static void reportSchemeReceived(String uri) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }

        StatMgr.getInstance().begin(context, "2011", "115")
                .add("report_type", KEY_GAME_PAY)
                .add("report_action", KEY_GAME_PAY_SCHEME_RECEIVED)
                .add("report_info", uri)
                .send();
    }

}
