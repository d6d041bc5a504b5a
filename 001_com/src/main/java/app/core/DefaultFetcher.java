package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SkeletonDataLoader's fetcher when none is set: a plain HTTP GET; a 2xx answer is a success.
 */
public final class DefaultFetcher implements Fetcher {
    @Override
    public FetchResponse fetchSync(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int code = connection.getResponseCode();
        return new FetchResponse() {
            @Override
            public boolean isSuccessful() {
                return code >= 200 && code < 300;
            }

            @Override
            public InputStream bodyByteStream() {
                try {
                    return connection.getInputStream();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        };
    }
}
