/*
 * Blocking HTTP helpers built on HttpURLConnection. fetchWithMethod opens the connection, applies
 * the method and timeouts, and hands the response stream to a ResponseParser that wraps the result
 * in a Representation. The other methods fix the method to GET or HEAD and supply parsers that
 * read the body as bytes or as a string, or ignore it.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.seamless.http.Representation;

public class HttpFetcher {
    public static <E> Representation<E> fetch(URL url, int connectTimeout, int readTimeout, ResponseParser<E> parser) throws IOException {
        return fetchWithMethod(url, "GET", connectTimeout, readTimeout, parser);
    }

    public static <E> Representation<E> fetchWithMethod(URL url, String method, int connectTimeout, int readTimeout, ResponseParser<E> parser) throws IOException {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        Representation<E> parse;
        try {
            try {
                // The cast requires an http or https URL; a ClassCastException from any other
                // scheme is not caught here.
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                inputStream = connection.getInputStream();
                parse = parser.parse(connection, inputStream);
            } catch (IOException e) {
                // Once a connection exists, any IOException, including an error status that makes
                // getInputStream fail, is replaced by one naming the response code, and the
                // original exception is not attached as its cause. getResponseCode can itself
                // throw an IOException.
                if (connection != null) {
                    throw new IOException("Fetching resource failed, returned status code: " + connection.getResponseCode());
                }
                throw e;
            }
        } finally {
            // Only the stream is closed, so the parser must finish reading it before it returns.
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return parse;
    }

    public static Representation<byte[]> fetchBytes(URL url) throws IOException {
        // Uses 500 milliseconds for both the connect and the read timeout.
        return fetchBytesWithTimeout(url, 500, 500);
    }

    public static Representation<byte[]> fetchBytesWithTimeout(URL url, int connectTimeout, int readTimeout) throws IOException {
        return fetch(url, connectTimeout, readTimeout, new ResponseParser<byte[]>() {
            @Override
            public Representation<byte[]> parse(URLConnection urlConnection, InputStream inputStream) throws IOException {
                return new Representation<>(urlConnection, IoUtils.readBytes(inputStream));
            }
        });
    }

    public static Representation<String> fetchString(URL url, int connectTimeout, int readTimeout) throws IOException {
        return fetch(url, connectTimeout, readTimeout, new ResponseParser<String>() {
            @Override
            public Representation<String> parse(URLConnection urlConnection, InputStream inputStream) throws IOException {
                return new Representation<>(urlConnection, IoUtils.readString(inputStream));
            }
        });
    }

    public static void headResource(URL url) throws IOException {
        // The parser ignores the stream, so the call only checks that the HEAD request succeeds
        // and throws IOException otherwise.
        fetchWithMethod(url, "HEAD", 500, 500, new ResponseParser() {
            @Override
            public Representation parse(URLConnection urlConnection, InputStream inputStream) throws IOException {
                return new Representation<>(urlConnection, null);
            }
        });
    }

    public interface ResponseParser<E> {
        Representation<E> parse(URLConnection urlConnection, InputStream inputStream) throws IOException;
    }
}
