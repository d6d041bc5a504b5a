package com.heytap.mspsdk.proxy;

import app.core.v100800.ProviderDelegate;

import com.heytap.mspsdk.interceptor.Interceptor2;

/**
 * Implementation of {@link com.heytap.mspsdk.interceptor.Interceptor2} that passes the request on unchanged.
 */
public final class DirectInvocationInterceptor implements Interceptor2 {

    @Override
    public Object intercept(ProviderDelegate chain) {
        return chain.proceed((InvocationRequest) chain.value);
    }

}
