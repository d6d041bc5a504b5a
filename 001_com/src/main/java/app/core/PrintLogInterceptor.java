/*
 * JS API handler registered with the names "vip" and "printLog" that writes a page-supplied string
 * to Logger2 under this class's simple name.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.webpro.common.exception.ParamException;

public class PrintLogInterceptor extends BaseInterceptor2 {

    public PrintLogInterceptor() {
        super("vip", "printLog");
    }

    @Override
    public boolean intercept(@NonNull JsApiContext jsApiContext, @NonNull JsApiParams jsApiParams,
                             @NonNull JsApiCallback jsApiCallback) throws Throwable {
        // A missing log parameter defaults to empty and, like an empty one, raises ParamException
        // before anything is logged or onSuccess is called.
        String log = jsApiParams.getString("log", "");
        if (TextUtils.isEmpty(log)) {
            throw new ParamException("param log is empty");
        }
        printLog(log);
        onSuccess(jsApiCallback);
        return true;
    }

    public void printLog(String log) {
        Logger2.log(PrintLogInterceptor.class.getSimpleName(), log);
    }
}
