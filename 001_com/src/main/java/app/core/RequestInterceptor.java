package app.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The interceptor OkHttpClientFactory and HttpClientFactory put on their clients. Their code shows
 * no change it makes to a request, so it hands each request on as it came.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
