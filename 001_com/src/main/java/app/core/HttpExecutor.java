package app.core;

import java.io.IOException;
import java.util.Map;

/**
 * Runs one HTTP request and returns its answer (OkHttpFetcher runs it over OkHttp). Its request and answer are the
 * nested types below; app.core.HttpRequest and app.core.HttpResponse are the http-dns client's, of other shapes.
 */
public interface HttpExecutor {

    HttpResponse execute(HttpRequest request) throws IOException;

    /** One request: its URL, headers, method, and for a POST its content and content type. */
    interface HttpRequest {
        String getUrl();

        Map<String, String> getHeaders();

        String getMethod();

        byte[] getContent();

        String getContentType();
    }

    /** The answer to a request. */
    interface HttpResponse {
    }
}
