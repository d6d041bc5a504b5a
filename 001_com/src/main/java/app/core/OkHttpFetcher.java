/*
 * Runs an HttpRequest synchronously through OkHttp and wraps the reply as an OkHttpResponse. The
 * URL, the headers and, for POST, the body and content type are copied into an OkHttp Request. An
 * unparsable URL surfaces as IOException, the same type that network failures raise.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpFetcher implements HttpExecutor {

    public static final int READ_TIMEOUT_SECONDS = 30;
    public static final int WRITE_TIMEOUT_SECONDS = 30;
    public static final int CONNECT_TIMEOUT_SECONDS = 5;

    @NonNull
    public final OkHttpClient client;

    /**
     * Allows 5 seconds to connect and 30 seconds each for reads and writes.
     */
    public OkHttpFetcher() {
        this(new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build());
    }

    public OkHttpFetcher(@NonNull OkHttpClient client) {
        this.client = client;
    }

    @NonNull
    @Override
    @WorkerThread
    public HttpResponse execute(HttpRequest request) throws IOException {
        HttpUrl url;
        // HttpUrl.get throws IllegalArgumentException for a malformed URL; rethrowing it as
        // IOException leaves callers a single failure type.
        try {
            url = HttpUrl.get(request.getUrl());
        } catch (IllegalArgumentException e) {
            throw new IOException("url is illegal!", e);
        }
        Request.Builder builder = new Request.Builder()
                .url(url)
                .headers(Headers.of(request.getHeaders()));
        // Only a POST with content gets a body; every other case, including a POST without
        // content, goes out as OkHttp's default GET.
        if ("POST".equalsIgnoreCase(request.getMethod()) && request.getContent() != null) {
            builder.post(RequestBody.create(MediaType.parse(request.getContentType()),
                    request.getContent()));
        }
        Request httpRequest = builder.build();
        // Blocks the calling thread until the call completes, hence the WorkerThread annotation.
        Response response = this.client.newCall(httpRequest).execute();

        return new OkHttpResponse(response);
    }
}
