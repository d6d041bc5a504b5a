/*
 * Handles a bridge call that writes a web page's "log" string to the app log at info level, then
 * replies with success.
 */
package com.oplus.web.container.jsbridge.common.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.oplus.web.container.comunication.common.exception.ParamException;
import com.oplus.web.container.comunication.jsapi.BaseJsApiInterceptor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.webcontainer.basic.utils.log.Logger;

/**
 * 日志打印的拦截器
 *
 */
public class LogInterceptor extends BaseJsApiInterceptor {

    public LogInterceptor() {
        super("vip", "printLog");
    }

    @Override
    public boolean intercept(@NonNull IJsApiFragment webFragment, @NonNull JsApiObject request, @NonNull IJsApiCallback callback) throws Throwable {
        String log = request.getString("log", "");
        // A missing key falls back to "", so absent and empty values both throw here before
        // anything is printed or any reply is sent.
        if (TextUtils.isEmpty(log)) {
            throw new ParamException("param log is empty");
        }
        printLog(log);
        onSuccess(callback);
        return true;
    }


    public void printLog(String log){
        // The tag is the simple class name, "LogInterceptor".
        Logger.i(LogInterceptor.class.getSimpleName(), log);
    }
}
