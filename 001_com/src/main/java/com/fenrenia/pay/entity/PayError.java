/*
 * Lists the kinds of payment failure, each pairing a Chinese message with an integer type from 1
 * to 5, read through getMessage and getType.
 */
package com.fenrenia.pay.entity;

public enum PayError {
    LOGIN_ERROR("账号异常", 1),
    CHANGE_ORDER_ERROR("获取支付订单异常", 2),
    PAY_SDK_ERROR("支付sdk异常", 3),
    PARAMS_ERROR("支付参数异常", 4),
    FACE_VERIFY_ERROR("人脸识别异常", 5);

    private int type;
    private String message;

    private PayError(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
