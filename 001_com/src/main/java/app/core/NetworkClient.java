package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * An HTTP client whose requests carry the header values of its HeaderManager (under the account
 * SDK's header names; empty values are left out).
 */
public final class NetworkClient {

    private final Context context;
    private final HeaderManager headerManager;
    private final OkHttpClient okHttpClient;

    private NetworkClient(Builder builder) {
        context = builder.context;
        headerManager = builder.headerManager;
        okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : headers().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        }).build();
    }

    public HeaderManager getHeaderManager() {
        return headerManager;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** The headers of the next request, from the header manager's current values. */
    public Map<String, String> headers() {
        Map<String, String> headers = new LinkedHashMap<>();
        HeaderManager m = headerManager;
        if (m == null) {
            return headers;
        }
        put(headers, "X-App-AcPackage", m.getAcPackage());
        put(headers, "X-App-AcVersion", String.valueOf(m.getAcVersion()));
        String hostPackage = m.fromPkg(context);
        put(headers, "X-App-HostPackage", hostPackage);
        put(headers, "X-App-HostVersion", String.valueOf(m.fromPkgVersion(context, hostPackage)));
        put(headers, "X-Device-Brand", m.getBrand());
        put(headers, "X-Device-Model", m.getModel());
        put(headers, "X-Sys-AndroidVersion", m.getAndroidVersion());
        put(headers, "X-Context-TimeZone", m.getTimeZone());
        put(headers, "X-Context-Locale", m.getLocale());
        put(headers, "Accept-Language", m.getUserLanguage());
        Map<?, ?> custom = m.getCustomHeaders();
        if (custom != null) {
            for (Map.Entry<?, ?> e : custom.entrySet()) {
                put(headers, String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return headers;
    }

    private static void put(Map<String, String> headers, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            headers.put(key, URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            headers.put(key, value);
        }
    }

    public static final class Builder {
        private final Context context;
        private HeaderManager headerManager;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeaderManager(HeaderManager headerManager) {
            this.headerManager = headerManager;
            return this;
        }

        public NetworkClient build() {
            return new NetworkClient(this);
        }
    }
}
