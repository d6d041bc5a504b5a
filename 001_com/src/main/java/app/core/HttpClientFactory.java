package app.core;

import com.platform.account.net.app.AppEnv;
import com.platform.account.net.netrequest.interceptor.CloudLoggingInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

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

    /**
     * Uses the host's business header manager when the host config and manager exist, otherwise a
     * default one.
     */
    public static HeaderInterceptor createHeaderInterceptor() {
        HeaderManager headerManager = (HostConfigMemoryCache.get() != null) ? HostConfigMemoryCache.get().getBizHeaderManager() : null;
        if (headerManager == null) {
            headerManager = new DefaultHeaderManager();
        }
        return new HeaderInterceptor(HostConfigMemoryCache.getContext(), headerManager);
    }

    public static CloudLoggingInterceptor createLoggingInterceptor() {
        CloudLoggingInterceptor logging =
                new CloudLoggingInterceptor(message -> logMessage(message));
        // Full bodies are logged only when the host config is present and not a release build; a
        // missing config falls back to basic logging.
        if (HostConfigMemoryCache.get() != null && (HostConfigMemoryCache.get().getAppEnv() != AppEnv.RELEASE)) {
            logging.setLevel(CloudLoggingInterceptor.Level.BODY);
        } else {
            logging.setLevel(CloudLoggingInterceptor.Level.BASIC);
        }
        return logging;
    }

    /**
     * Builds a fresh client on every call, nothing is cached here.
     */
    public static OkHttpClient createOkHttpClient() {
        List<Interceptor> interceptors = new ArrayList<>();

        HeaderInterceptor headerInterceptor = createHeaderInterceptor();
        CommonInterceptor commonParameterInterceptor = new CommonInterceptor();
        RequestInterceptor requestInterceptor = new RequestInterceptor();
        CloudLoggingInterceptor loggingInterceptor = createLoggingInterceptor();

        // Interceptors run in list order: headers first, then common parameters, the request
        // interceptor, and logging last so it sees the final request.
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
        LogUtil2.d("Net", message);
    }
}
