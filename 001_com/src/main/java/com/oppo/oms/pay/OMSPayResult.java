/*
 * Holds the outcome of a payment-related call: a numeric result code, a text description and an
 * order string, along with the table of known result codes. parse builds an instance from a JSON
 * reply by reading errCode, msg and order. When msg is missing or empty, it falls back to a
 * built-in Chinese message chosen by getMsg. Instances can also be built directly from a code and
 * a description.
 */
package com.oppo.oms.pay;

import android.text.TextUtils;

import org.json.JSONObject;

public class OMSPayResult {

    public static final int CODE_SUCCESS = 1001;
    public static final int CODE_ORDERID_REPEAT = 1002;
    public static final int CODE_OVER_MAX_LIMIT = 1003;
    public static final int CODE_CANCEL = 1004;
    public static final int CODE_RESULT_UNKNOWN = 1005;
    public static final int CODE_IN_PROGRESS = 1012;
    public static final int CODE_PAY_FAILED_OTHER = 1010;
    public static final int CODE_NO_NEW_VERSION = 1007;

    public static final int CODE_SINAGURE_ERROR = 1200;
    public static final int CODE_ABSENCE_PARAM = 1201;
    public static final int CODE_PAY_FAIL = 1100;
    public static final int CODE_PAY_FAILED = 5555;

    public static final int CODE_SYSTEM_ERROR = 5001;
    public static final int CODE_AMOUNT_ERROR = 5000;
    public static final int CODE_BALANCE_NOT_ENOUGH = 5002;
    public static final int CODE_PARAM_INVALID = 5003;
    public static final int CODE_USER_NOT_EXISTS = 5004;
    public static final int CODE_AUTH_FAILED = 5005;
    public static final int CODE_MERCHANT_ORDERID_REPEAT = 5006;
    public static final int CODE_TOO_FREQUENTLY = 5007;

    public static final int CODE_IU_APP = 10040;
    public static final int CODE_CANCEL_BU = 10041;
    public static final int CODE_INSTALL_CANCEL = 10042;
    public static final int CODE_UPDATE_CANCEL = 10043;
    public static final int CODE_DOWNLOAD_CANCEL = 10044;

    public static final int CODE_DIRECTPAY_SUCCESS = 40000;
    public static final int CODE_DIRECTPAY_FAILED = 40001;
    public static final int CODE_DIRECTPAY_UNKNOWN = 40002;

    public static final int CODE_DIRECTPAY_FAILED_UNSAFE = 40003;

    public static final int CODE_QUERY_BALANCE_SUCCESS = 30000;
    public static final int CODE_QUERY_BALANCE_FAILED = 30001;
    public static final int CODE_QUERY_BALANCE_UNKNOWN = 30002;

    /**
     * Description text. It comes from the reply's msg, from getMsg, or from the two-argument
     * constructor.
     */
    public String mDesc;
    /**
     * Order string copied from the reply. It is an empty string when the reply has no order key.
     */
    public String mOrder;
    /**
     * One of the CODE_ constants or any other value the reply carries. It stays 0 if errCode could
     * not be read.
     */
    public int mCode;

    public static OMSPayResult parse(String res) {
        // Null, empty or whitespace-only input returns null instead of an object, so callers must
        // check for null.
        if (res == null || res.trim().equals("")) return null;
        OMSPayResult result = new OMSPayResult();
        try {
            JSONObject obj = new JSONObject(res);
            // getInt throws when errCode is absent or not numeric. That skips the msg and order
            // reads and leaves mCode 0 with mDesc and mOrder null.
            result.mCode = obj.getInt("errCode");
            // optString gives an empty string for a missing key, and the check below treats that
            // the same as no message.
            result.mDesc = obj.optString("msg");
            result.mOrder = obj.optString("order");
            if (TextUtils.isEmpty(result.mDesc)) {
                // For example, a reply with errCode 5002 and no msg gets the balance-not-enough
                // message.
                result.mDesc = getMsg(result.mCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a parse error the partly filled object is still returned, never null.
        return result;
    }

    public OMSPayResult() {

    }

    public OMSPayResult(int code, String desc) {
        this.mCode = code;
        this.mDesc = desc;

    }

    /**
     * Maps a result code to a fixed Chinese description, one switch case per known code.
     */
    private static String getMsg(int code) {
        String msg;
        switch (code) {
            case CODE_SUCCESS:
                msg = "成功";
                break;
            // Three different failure codes, 5555, 1100 and 1010, all share one generic
            // payment-failed message.
            case CODE_PAY_FAILED:
            case CODE_PAY_FAIL:
            case CODE_PAY_FAILED_OTHER:
                msg = "支付失败";
                break;
            case CODE_IN_PROGRESS:
                msg = "正在处理中";
                break;
            case CODE_ORDERID_REPEAT:
                msg = "订单号重复";
                break;
            case CODE_OVER_MAX_LIMIT:
                msg = "超过最大限额";
                break;
            case CODE_CANCEL:
                msg = "取消";
                break;
            case CODE_RESULT_UNKNOWN:
                msg = "结果未知";
                break;
            case CODE_SYSTEM_ERROR:
                msg = "系统错误";
                break;
            case CODE_AMOUNT_ERROR:
                msg = "金额错误";
                break;
            case CODE_BALANCE_NOT_ENOUGH:
                msg = "余额不足";
                break;
            case CODE_PARAM_INVALID:
                msg = "参数异常";
                break;
            case CODE_USER_NOT_EXISTS:
                msg = "用户不存在";
                break;
            case CODE_AUTH_FAILED:
                msg = "登录鉴权失败";
                break;
            case CODE_MERCHANT_ORDERID_REPEAT:
                msg = "商户订单号重复";
                break;
            case CODE_NO_NEW_VERSION:
                msg = "版本无更新";
                break;
            case CODE_SINAGURE_ERROR:
                msg = "签名错误";
                break;
            case CODE_ABSENCE_PARAM:
                msg = "缺少参数";
                break;
            case CODE_DIRECTPAY_SUCCESS:
                msg = "直接付款成功";
                break;
            case CODE_DIRECTPAY_FAILED:
                msg = "直接付款失败";
                break;
            case CODE_DIRECTPAY_UNKNOWN:
                msg = "直接付款结果未知";
                break;
            case CODE_QUERY_BALANCE_SUCCESS:
                msg = "查询余额成功";
                break;
            case CODE_QUERY_BALANCE_FAILED:
                msg = "查询余额失败";
                break;
            case CODE_QUERY_BALANCE_UNKNOWN:
                msg = "查询余额结果未知";
                break;
            default:
                // Codes without a case here get the generic unknown-result message, for example
                // the 10040 to 10044 codes and 40003.
                msg = "未知结果";
        }
        return msg;
    }
}
