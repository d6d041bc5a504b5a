// Stand-in for Stetho's okhttp3 network interceptor (com.facebook.stetho, not served), as relocated into the applet SDK.
// No inspector is attached here, so every request goes on unchanged.
package com.syvonix.lib.applet.stetho;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
