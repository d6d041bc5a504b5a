// Stand-in for com.baidu.swan.apps.network.interceptor.SafeRedirectInterceptor of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. A network interceptor that lets no
// redirect lead a secure (https) request to plain http: such a hop fails with an IOException.
package com.baidu.swan.apps.network.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

public class SafeRedirectInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String location = response.isRedirect() ? response.header("Location") : null;
        if (location != null && chain.request().isHttps()) {
            HttpUrl target = chain.request().url().resolve(location);
            if (target != null && !target.isHttps()) {
                response.close();
                throw new IOException("unsafe redirect from https to " + target.scheme());
            }
        }
        return response;
    }
}
