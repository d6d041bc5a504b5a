package com.oplus.nearx.track.internal.upload.net.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oplus.nearx.track.internal.upload.net.model.TrackRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.core.v100800.TrackResponse2;

@RunWith(RobolectricTestRunner.class)
public class HttpsURLConnectionNetworkControlTest {

    @Test
    public void uploadPostsBodyParamsAndSignAndReadsTheAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        AtomicReference<String> seen = new AtomicReference<>();
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            seen.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("sign") + " " + new String(body, StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            TrackRequest request = new TrackRequest.Builder()
                    .addHeader("Content-Type", "text/json; charset=UTF-8")
                    .addParams(Collections.singletonMap("app_key", "k 1"))
                    .body("[{\"e\":1}]".getBytes(StandardCharsets.UTF_8))
                    .sign("abc")
                    .setTimeOut(10000, 10000, 10000)
                    .build("http://localhost:" + server.getAddress().getPort() + "/v3_1/7");
            TrackResponse2 response = new HttpsURLConnectionNetworkControl(7L, request).sendRequest();

            assertTrue(response.isSuccess());
            assertArrayEquals("{\"code\":0}".getBytes(StandardCharsets.UTF_8), response.getBody());
            assertEquals("POST /v3_1/7?app_key=k+1 abc [{\"e\":1}]", seen.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void uploadToNoServerAnswers400WithEmptyBody() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        TrackRequest request = new TrackRequest.Builder().body(new byte[]{1}).build("http://localhost:" + port + "/up");
        TrackResponse2 response = new HttpsURLConnectionNetworkControl(7L, request).sendRequest();

        assertEquals(400, response.getCode());
        assertFalse(response.isSuccess());
        assertEquals(0, response.getBody().length);
    }
}
