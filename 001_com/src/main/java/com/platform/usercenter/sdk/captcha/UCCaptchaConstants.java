/*
 * Keys and values shared by the captcha classes: Intent extra keys, dialog layout types, and the
 * reasons reported when verification fails. Most keys are package-private, so only classes in this
 * package use them directly.
 */
package com.platform.usercenter.sdk.captcha;

public class UCCaptchaConstants {
    public static final String KEY_DEVICE_PROTECTED = "key_defaultToDeviceProtectedStorage";
    static final String KEY_EXTRA_CAPTCHA_HTML = "EXTRA_CAPTCHA_HTML";
    static final String KEY_EXTRA_CAPTCHA_HOMEKEY_2_FINISH = "EXTRA_CAPTCHA_HOMEKEY_2_FINISH";
    static final String KEY_EXTRA_CALLBACK_MESSENGER = "EXTRA_CALLBACK_MESSENGER";
    static final String KEY_EXTRA_CAPTCHA_DIALOG_SIZE = "EXTRA_CAPTCHA_DIALOG_SIZE";
    static final String KEY_ACTION_NAME = "action_name";


    static final String KEY_DIALOG_TYPE = "dialog_type";
    static final int KEY_DIALOG_TYPE_CENTER = 0;
    static final int KEY_DIALOG_TYPE_BOTTOM = 1;


    /**
     * 标识验证因何失败的key
     */
    public static final String KEY_CAPTCHA_VERIFY_FAIL_REASON_PARAM_ERROR = "CAPTCHA_VERIFY_FAIL_REASON_PARAM_ERROR";//使用参数错误
    public static final String KEY_CAPTCHA_VERIFY_FAIL_REASON_CHECK_ERROR = "CAPTCHA_VERIFY_FAIL_REASON_CHECK_ERROR";//服务端验证失败
    public static final String KEY_CAPTCHA_VERIFY_FAIL_REASON_CANCLE = "CAPTCHA_VERIFY_FAIL_REASON_CANCLE";//UI交互用户取消



    /**
     * 验证页面地址,此处无多环境，直接默认了
     */
    public static String getCaptchaPageUrl(){
            return "https://verify.example/api/captcha/v1.0/captcha-page";
    }

    /**
     * Unlike the other members this is a mutable static, so it can be changed at runtime.
     */
    public static boolean isDebug = false;
}
