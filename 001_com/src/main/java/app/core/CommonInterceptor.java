package app.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the account network SDK's common parameters to each request of HttpClientFactory's clients.
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Which common parameters are added, and how, is not in the tree: the request fails.
        throw new IOException("the account network SDK's common parameters are not in the tree");
    }
}
