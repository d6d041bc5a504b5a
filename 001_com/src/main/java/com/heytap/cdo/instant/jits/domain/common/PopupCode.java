/*
 * Lists popup codes, 1001 to 1005 and 2001, each with a Chinese description; the static
 * getCode(int) maps a code back to its constant.
 */
package com.heytap.cdo.instant.jits.domain.common;

/**
 * 弹窗code字段定义
 */
public enum PopupCode {
    BREAKDOWN_POPUP(1001, "故障弹窗"),
    REFUND_POPUP(1002, "退款弹窗"),
    TEXT_POPUP(1003, "文本弹窗"),
    USER_GAME_BAN_POPUP(1004, "用户封禁弹窗"),
    REGULATORY_BAN_POPUP(1005, "监管封禁弹窗"),
    SUBSCRIBE_POPUP(2001, "预约弹窗");

    private int code;
    private String desc;

    PopupCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    /**
     * Overloads the instance getCode() but returns the constant, not the int; unmatched codes such
     * as 1006 return null.
     */
    public static PopupCode getCode(int code) {
        PopupCode[] popupCodes = PopupCode.values();
        for (PopupCode popupCode : popupCodes) {
            if (popupCode.getCode() == code) {
                return popupCode;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }
}
