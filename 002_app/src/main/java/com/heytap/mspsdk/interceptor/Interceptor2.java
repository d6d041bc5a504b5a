/*
 * Declares one hook that takes a ProviderDelegate and returns any Object.
 */
package com.heytap.mspsdk.interceptor;

import app.core.v100800.ProviderDelegate;

public interface Interceptor2 {
    Object intercept(ProviderDelegate providerDelegate);
}
