/*
 * Builds OkHttp clients that share one interceptor setup, handed in this order to
 * OkHttpClientBuilder: a header interceptor fed by the configured header manager or an
 * AppInfoProvider fallback, a common-parameter interceptor, a request interceptor and a logging
 * interceptor. buildClient and newClient both delegate to createOkHttpClient, and every setting is
 * read from NetConfigRegistry at call time.
 */
package app.core;

import com.calnotec.AppInfoProvider;
import com.platform.account.net.app.AppEnv;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 共享okhttpclient构造工厂.
 */
public class HttpClientFactory {

    private HttpClientFactory() {
    }

    /**
     * 网络请求获取OkHttpClient.
     *
     * @return the ok http client
     */
    public static OkHttpClient buildClient() {
        return createOkHttpClient();
    }

    public static HeaderInterceptor createHeaderInterceptor() {
        // The header manager comes from the registered config when one is set. With no config, or
        // a config returning a null manager, an AppInfoProvider over the registry context is used
        // instead.
        HeaderManager headerManager = (NetConfigRegistry.getConfig() != null) ? NetConfigRegistry.getConfig().getBizHeaderManager() : null;
        if (headerManager == null) {
            headerManager = new AppInfoProvider(NetConfigRegistry.getContext());
        }
        return new HeaderInterceptor(NetConfigRegistry.getContext(), headerManager);
    }

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging =
                new HttpLoggingInterceptor(message -> logMessage(message));
        // Full bodies are logged only when a config exists and its environment is not RELEASE. A
        // missing config falls back to BASIC, which logs request and response lines only.
        if (NetConfigRegistry.getConfig() != null && (NetConfigRegistry.getConfig().getAppEnv() != AppEnv.RELEASE)) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        }
        return logging;
    }

    public static OkHttpClient createOkHttpClient() {
        List<Interceptor> interceptors = new ArrayList<>();

        HeaderInterceptor headerInterceptor = createHeaderInterceptor();
        CommonInterceptor commonParameterInterceptor = new CommonInterceptor();
        RequestInterceptor requestInterceptor = new RequestInterceptor();
        HttpLoggingInterceptor loggingInterceptor = createLoggingInterceptor();

        interceptors.add(headerInterceptor);
        interceptors.add(commonParameterInterceptor);
        interceptors.add(requestInterceptor);
        interceptors.add(loggingInterceptor);

        return OkHttpClientBuilder.build(OkHttpClientBuilder.Builder.interceptors(interceptors));
    }

    public static OkHttpClient newClient() {
        return createOkHttpClient();
    }

    /**
     * log.
     *
     * @param message 待打印的日志内容
     */
    public static void logMessage(String message) {
        CloudLogger.d("Net", message);
    }
}
