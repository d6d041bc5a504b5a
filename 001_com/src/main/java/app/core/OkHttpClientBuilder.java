package app.core;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the account network SDK's OkHttpClient with the interceptors given, in their order.
 */
public final class OkHttpClientBuilder {

    private OkHttpClientBuilder() {
    }

    public static OkHttpClient build(Builder builder) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        for (Interceptor interceptor : builder.interceptors) {
            client.addInterceptor(interceptor);
        }
        return client.build();
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        private Builder() {
        }

        public static Builder interceptors(List<Interceptor> interceptors) {
            Builder builder = new Builder();
            builder.interceptors.addAll(interceptors);
            return builder;
        }
    }
}
