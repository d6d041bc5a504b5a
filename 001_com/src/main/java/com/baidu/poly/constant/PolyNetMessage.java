/*
 * Maps a payment network status code to a message to show the user. Both RSA signature codes share
 * one tip, the repeated-order code has its own tip, and the caller's default is used for anything
 * else.
 */
package com.baidu.poly.constant;

/**
 * to show user to understand what happen according networkStatus
 */
public class PolyNetMessage {
    public static String getMsg(int status, String defMsg) {
        String msg = defMsg;
        switch (status) {
            case PayErrorCode.RSA_SIGN_ERROR:
            case PayErrorCode.RSA_SIGN_FORM_ERROR:
                msg = PayErrorCode.RSA_SIGN_ERROR_TIP;
                break;


            case PayErrorCode.ORDER_REPEAT:
                msg = PayErrorCode.ORDER_REPEAT_TIP;
                break;
            // Any other status returns defMsg unchanged, so a null default gives a null message.
            default:
                break;
        }
        return msg;
    }

    public interface PayErrorCode {
        int RSA_SIGN_ERROR = 121001; // RSA签名或格式错误
        int RSA_SIGN_FORM_ERROR = 121002;
        String RSA_SIGN_ERROR_TIP = "RSA公钥格式或签名不正确";

        int ORDER_REPEAT = 125314; // 订单重复
        String ORDER_REPEAT_TIP = "订单重复，请重新生成订单参数";
    }
}
