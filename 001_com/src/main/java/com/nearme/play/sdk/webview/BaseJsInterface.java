/*
 * Exposes account and device values to page JavaScript through @JavascriptInterface methods; each
 * one reads from AccountUtil or Build, logs, and returns a plain string.
 */
package com.nearme.play.sdk.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.account.AccountUtil;

public class BaseJsInterface implements IBaseJsInterface {
    /**
     * Kept for the AccountUtil lookups that need a Context.
     */
    protected Context mContext;
    public static final String TAG = "Instant_JsInterface";
    public static final String NAME = "android";

    public BaseJsInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    @Override
    public String getLoginInfo() {
        String openId = AccountUtil.getOToken(mContext);
        String model  = Build.MODEL;

        QGLog.d(TAG, "getLoginInfo:" + model);
        // Returns one semicolon-joined string with the token first and the device model second,
        // for example "abc;ModelX"; a null token appears as the text "null".
        return openId + ";" + model;
    }

    @JavascriptInterface
    @Override
    public String getImei() {
        String imei = AccountUtil.getIMEI(mContext);
        QGLog.d(TAG, "getImei:" + imei);
        return imei;
    }

    @JavascriptInterface
    @Override
    public String getOpenId() {
        String openId = AccountUtil.getOpenId();
        QGLog.d(TAG, "getOpenid:" + openId);
        return openId;
    }

}
