package com.syvonix.lib.applet.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.Okio;

import org.junit.Test;

public class GzipRequestInterceptorTest {

    /**
     * A store request marked "Content-Encoding: gzip" goes out with its body gzipped and its length known (the same bytes on
     * a retry); others go out as they are.
     */
    @Test
    public void aGzipMarkedBodyIsSentCompressedWithItsLength() throws IOException {
        RequestBody plain = RequestBody.create(MediaType.parse("application/json"), "{\"appId\":\"a1\"}");
        Request marked = new Request.Builder().url("https://store.test/api/v1/mop/x")
                .header("Content-Encoding", "gzip").post(plain).build();
        Request unmarked = new Request.Builder().url("https://store.test/api/v1/mop/x").post(plain).build();

        Request sent = new RecordingChain(marked).proceedThrough(new GzipRequestInterceptor());
        Buffer body = new Buffer();
        sent.body().writeTo(body);
        long length = sent.body().contentLength();
        long written = body.size();
        String unzipped = Okio.buffer(Okio.source(new GZIPInputStream(body.inputStream()))).readUtf8();

        assertEquals("{\"appId\":\"a1\"}", unzipped);
        assertEquals(written, length);
        assertEquals(length, sentLength(sent));
        assertSame(unmarked, new RecordingChain(unmarked).proceedThrough(new GzipRequestInterceptor()));
    }

    private static long sentLength(Request request) throws IOException {
        Buffer again = new Buffer();
        request.body().writeTo(again);
        return again.size();
    }

    private static final class RecordingChain implements Interceptor.Chain {
        private final Request request;
        private Request proceeded;

        RecordingChain(Request request) {
            this.request = request;
        }

        Request proceedThrough(Interceptor interceptor) throws IOException {
            interceptor.intercept(this);
            return proceeded;
        }

        @Override public Request request() { return request; }

        @Override public Response proceed(Request request) {
            proceeded = request;
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
        }

        @Override public Connection connection() { return null; }
        @Override public Call call() { return null; }
        @Override public int connectTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) { return this; }
        @Override public int readTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) { return this; }
        @Override public int writeTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) { return this; }
    }
}
