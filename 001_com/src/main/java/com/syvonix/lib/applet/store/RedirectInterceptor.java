/*
 * Follows HTTP redirects within the interceptor chain, re-sending the request to each Location
 * until a non-redirect response arrives.
 */
package com.syvonix.lib.applet.store;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * 按重定向响应中的Location地址重新发起请求
 */
public final class RedirectInterceptor implements Interceptor {
    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request currentRequest = chain.request();
        Response response = chain.proceed(currentRequest);

        Intrinsics.checkNotNullExpressionValue(response, "response");
        while (response.isRedirect()) {
            String location = response.header("Location");
            if (location != null && location.length() != 0) {
                // Location is resolved against the URL that produced this response, so a relative
                // path works; a missing, empty or unresolvable Location returns the redirect
                // response itself.
                HttpUrl newUrl = response.request().url().resolve(location);
                if (newUrl != null) {
                    String urlStr = newUrl.toString();
                    Intrinsics.checkNotNullExpressionValue(urlStr, "httpUrl.toString()");
                    // The new request is built from the current one, so it keeps the method,
                    // headers and body, and the previous response is closed before proceeding so
                    // its connection is released.
                    Request newRequest = currentRequest.newBuilder().url(urlStr).build();
                    currentRequest = newRequest;
                    response.close();
                    response = chain.proceed(newRequest);
                    continue;
                }
            }

            return response;
        }

        return response;
    }
}
