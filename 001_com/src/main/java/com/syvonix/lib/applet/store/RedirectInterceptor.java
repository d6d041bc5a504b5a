package com.syvonix.lib.applet.store;

import kotlin.jvm.internal.Intrinsics;

import com.syvonix.lib.applet.f.c.a0;
import com.syvonix.lib.applet.f.c.c0;
import com.syvonix.lib.applet.f.c.t;
import com.syvonix.lib.applet.f.c.u;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * 按重定向响应中的Location地址重新发起请求
 */
public final class RedirectInterceptor implements u {
    @Override
    @NotNull
    public c0 a(@NotNull u.a_2 chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        a0 currentRequest = chain.a();
        c0 response = chain.a(currentRequest);

        Intrinsics.checkNotNullExpressionValue(response, "response");
        // Redirects are followed until a non-redirect response arrives. There is no hop limit, so
        // a redirect cycle never ends.
        while (response.r()) {
            String location = response.a("Location");
            if (location != null && location.length() != 0) {
                // Location is resolved against the URL of the request that produced the response,
                // so relative redirects work.
                t newUrl = response.x().g().b(location);
                if (newUrl != null) {
                    String urlStr = newUrl.toString();
                    Intrinsics.checkNotNullExpressionValue(urlStr, "httpUrl.toString()");
                    a0 newRequest = currentRequest.f().b(urlStr).a();
                    currentRequest = newRequest;
                    response = chain.a(newRequest);
                    continue;
                }
            }

            // A redirect that has no usable Location is returned to the caller as it is.
            return response;
        }

        return response;
    }
}
