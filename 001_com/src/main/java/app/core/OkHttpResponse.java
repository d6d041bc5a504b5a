package app.core;

import okhttp3.Response;

/**
 * The answer of OkHttpFetcher: the OkHttp response of the request.
 */
public class OkHttpResponse implements HttpExecutor.HttpResponse {
    public final Response response;

    public OkHttpResponse(Response response) {
        this.response = response;
    }
}
