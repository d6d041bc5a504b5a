/*
 * Sends OkHttp requests to the registered "banNetwork" provider while it reports a ban. Otherwise
 * the request goes on down the chain unchanged.
 */
package app.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.brivirel.runtime.ProviderManager;

/**
 * Lets the "banNetwork" provider answer requests while it is active.
 */
public class BanNetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The cast throws ClassCastException if the provider registered under this key is not an
        // OnlineGuard.
        OnlineGuard provider =
                (OnlineGuard) ProviderManager.getDefault().getProvider("banNetwork");
        if (provider != null && provider.isBanNetwork()) {
            return provider.intercept(chain.request());
        }
        return chain.proceed(chain.request());
    }
}
