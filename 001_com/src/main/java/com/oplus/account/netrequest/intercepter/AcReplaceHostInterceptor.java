/*
 * Points each outgoing request at the domain that the shared AcHostConfigManager picks by region,
 * swapping only the scheme, host and port. Requests flagged by isIgnoreIntercept, or for which the
 * manager returns an empty domain, go on unchanged. The manager is locked while its host is set
 * and the domain read, so another thread cannot change the host between the two calls.
 */
package com.oplus.account.netrequest.intercepter;

import android.text.TextUtils;

import com.oplus.account.netrequest.mgr.AcHostConfigManager;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AcReplaceHostInterceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.Host";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (this.isIgnoreIntercept(request)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return chain.proceed(request);
        }

        // The lookup key is the scheme joined directly to the host, with no separator; for example
        // "https" and "example.com" give "httpsexample.com".
        String schemeAcHostId = request.url().scheme() + request.url().host();
        AcHostConfigManager hostConfigManager = AcHostConfigManager.getInstance();
        String domainUrl;
        synchronized (hostConfigManager) {
            hostConfigManager.setHostUrl(schemeAcHostId);
            domainUrl = hostConfigManager.getDomainUrlByRegion();
        }
        if (TextUtils.isEmpty(domainUrl)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept: global domain empty!");
            return chain.proceed(request);
        }

        AcNetRequestLogUtil.i(TAG, "change host to : " + domainUrl);
        Request.Builder requestBuilder = request.newBuilder();
        HttpUrl httpUrl = request.url();
        HttpUrl oldHttpUrl = HttpUrl.parse(domainUrl);
        httpUrl = httpUrl.newBuilder().scheme(oldHttpUrl.scheme())
                .host(oldHttpUrl.host())
                .port(oldHttpUrl.port()).build();

        Request mRequest = requestBuilder.url(httpUrl).build();
        return chain.proceed(mRequest);
    }
}
