/*
 * Lets a single request override the store config. A FinStoreConfig given as JSON in a special
 * header chooses the server and the values for the common headers, and the header is removed
 * before sending. Requests without that header get the default common headers. Every outgoing
 * request also gets a lang header.
 */
package com.syvonix.lib.applet.store;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import com.syvonix.lib.applet.client.FinStoreConfig;
import com.syvonix.lib.applet.modules.common.CommonKt;
import com.syvonix.lib.applet.modules.ext.AppletRegistry;
import com.syvonix.lib.applet.utils.LocaleUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * 支持用fin-applet-store-config-json自定义某次请求使用的config
 */
public final class StoreConfigInterceptor implements Interceptor {
    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request oldRequest = chain.request();
        Request.Builder oldRequestBuilder = oldRequest.newBuilder();
        String configJson = oldRequest.header("fin-applet-store-config-json");
        FinStoreConfig finAppStoreConfig = null;

        try {
            // Gson returns null for a null string, so an absent header takes the default path, and
            // malformed JSON is printed and handled the same way.
            finAppStoreConfig = CommonKt.getGSon().fromJson(configJson, FinStoreConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        oldRequestBuilder.removeHeader("fin-applet-store-config-json");
        if (finAppStoreConfig == null) {
            oldRequestBuilder = AppletRegistry.addCommonHeaders(oldRequestBuilder);
        } else {
            String newUrl = oldRequest.url().encodedPath();
            Intrinsics.checkNotNullExpressionValue(newUrl, "oldRequest.url().encodedPath()");
            // Requests whose path ends in the APM report path go to apmServer; all others go to
            // apiServer.
            String host = StringsKt.endsWith(newUrl, "runtime/data-report/apm/private", false) ? finAppStoreConfig.getApmServer() : finAppStoreConfig.getApiServer();
            if (host != null && host.length() != 0) {
                String oldUrl = oldRequest.url().toString();
                Intrinsics.checkNotNullExpressionValue(oldUrl, "oldRequest.url().toString()");
                // The old host is the text before "/api/v1/mop/", else before "/api/v2/mop/", else
                // the whole URL. For prefix P plus "/api/v1/mop/apps" and host H, the result is H
                // plus "/api/v1/mop/apps", and every occurrence of P is replaced.
                String oldHost = StringsKt.substringBefore(oldUrl, "/api/v1/mop/", StringsKt.substringBefore(oldUrl, "/api/v2/mop/", oldUrl));
                String replaceUrl = StringsKt.replace(oldUrl, oldHost, host, false);
                HttpUrl newHttpUrl = HttpUrl.parse(replaceUrl);
                AppletRegistry.addCommonHeaders(oldRequestBuilder, finAppStoreConfig.getSdkKey(), finAppStoreConfig.getFingerprint(), finAppStoreConfig.getCryptType());
                // If the rewritten URL does not parse, the original URL is kept, but the config's
                // common headers still apply.
                if (newHttpUrl != null) {
                    oldRequestBuilder.url(newHttpUrl);
                }
            } else {
                oldRequestBuilder = AppletRegistry.addCommonHeaders(oldRequestBuilder, finAppStoreConfig.getSdkKey(), finAppStoreConfig.getFingerprint(), finAppStoreConfig.getCryptType());
            }
        }

        Request newRequest = oldRequestBuilder.addHeader("lang", LocaleUtil.INSTANCE.getLang()).build();
        Intrinsics.checkNotNullExpressionValue(newRequest, "if (finAppStoreConfig ==…leUtil.getLang()).build()");
        Response response = chain.proceed(newRequest);
        Intrinsics.checkNotNullExpressionValue(response, "chain.proceed(newRequest)");
        return response;
    }
}
