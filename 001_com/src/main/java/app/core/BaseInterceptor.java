/*
 * Lets a request opt out of individual OkHttp interceptors through a NoIntercept annotation that
 * lists interceptor classes, and gives a helper that reduces a request URL to its scheme and host.
 */
package app.core;

import com.platform.account.net.netrequest.annotation.NoIntercept;

import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The interceptor of this app which can be disabled individually.
 */
public abstract class BaseInterceptor implements Interceptor {

    /**
     * Keeps only the scheme and host, so the port, path and query are dropped and the result ends
     * with the root path slash.
     */
    public String getBaseUrl(Request request) {
        HttpUrl url = request.url();

        return new HttpUrl.Builder()
                .host(url.host())
                .scheme(url.scheme())
                .build()
                .toString();
    }

    public boolean shouldIntercept(Request request) {
        NoIntercept noIntercept = RequestAnnotations.find(request, NoIntercept.class);

        if (noIntercept == null) {
            return true;
        } else {
            Class[] classes = noIntercept.value();
            // An annotation with an empty class list opts out of nothing.
            if (classes == null || classes.length == 0) {
                return true;
            } else {
                // Compares exact runtime classes, so a subclass of a listed interceptor still
                // intercepts.
                return !Arrays.asList(classes).contains(this.getClass());
            }
        }
    }

}
