/*
 * OkHttp interceptor that adds device, session, extra and custom headers to the requests selected
 * by shouldIntercept, then passes them down the chain. Errors while building headers are logged,
 * and the request goes on with whatever headers were added before the failure.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * HTTP Headers拦截器
 */
public class HeaderInterceptor extends BaseInterceptor {

    public static final String TAG = "HeaderInterceptor";
    public final Context context;
    public final HeaderManager headerManager;

    public HeaderInterceptor(Context context, HeaderManager headerManager) {
        this.context = context;
        this.headerManager = headerManager;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!shouldIntercept(request)) {
            CloudLogger.info(TAG, "no need intercept");
            return chain.proceed(request);
        }
        try {
            Map<String, String> headers = DeviceHeaderProvider.buildHeaders(context, headerManager);
            // Later putAll calls overwrite earlier keys, so priority runs device, then session,
            // then extra, then custom headers.
            headers.putAll(SessionHeaderProvider.buildHeaders(context, headerManager));

            headers.putAll(ExtraHeaderProvider.buildHeaders(headerManager));

            if (headerManager != null && headerManager.getCustomHeaders() != null) {
                headers.putAll(headerManager.getCustomHeaders());
            }

            if (!headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with an empty key or value are skipped. Keys are trimmed, values are
                    // trimmed and encoded, and addHeader appends rather than replaces any existing
                    // header of the same name.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        String s = HeaderValueEncoder.encode(value.trim());
                        request = request.newBuilder().addHeader(key.trim(), s).build();
                    }
                }
            }

        } catch (Exception e) {
            CloudLogger.error(TAG, e.toString());
        }
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            CloudLogger.error(TAG, e.toString());
            throw new IOException(e);
        }
    }

}
