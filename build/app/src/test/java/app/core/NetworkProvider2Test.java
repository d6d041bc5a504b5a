package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.nearme.instant.card.FetchRequest;
import com.nearme.instant.card.INetworkCallback;
import com.nearme.instant.card.INetworkProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card's fetch through the "INetworkProvider" provider, against a server the test starts on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkProvider2Test {
    private HttpServer server;

    private static class Reply extends INetworkCallback.Stub {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String kind;
        volatile Bundle result;

        @Override
        public void onFailure(String requestId, Bundle result) {
            answer("failure:" + requestId, result);
        }

        @Override
        public void onResponse(String requestId, Bundle result) {
            answer("response:" + requestId, result);
        }

        private void answer(String kind, Bundle result) {
            this.kind = kind;
            this.result = result;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/card", exchange -> {
            byte[] body = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.getResponseHeaders().add("Tag", "a");
            exchange.getResponseHeaders().add("Tag", "b");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/file", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(1);
            }
        });
        server.start();
        // As AppProviderManager registers it.
        ProviderManager.getDefault().addProvider("INetworkProvider",
                new NetworkProvider2(RuntimeEnvironment.getApplication(), true));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static FetchRequest get(String url) {
        FetchRequest request = new FetchRequest();
        request.mMethod = "GET";
        request.mUrl = url;
        request.mHeaders = new String[0];
        return request;
    }

    @Test
    public void aCardFetchAnswersTheStatusHeadersAndBody() throws Exception {
        INetworkProvider provider = ProviderManager.getDefault().getProvider("INetworkProvider");
        Reply reply = new Reply();
        String url = "http://localhost:" + server.getAddress().getPort() + "/card";

        provider.doFetch(get(url), "r1", reply);

        assertTrue(reply.done.await(30, TimeUnit.SECONDS));
        assertEquals("response:r1", reply.kind);
        assertEquals(200, reply.result.getInt("code"));
        assertEquals("[\"a\",\"b\"]", new JSONObject(reply.result.getString("headers")).getJSONArray("Tag").toString());
        assertEquals(false, reply.result.getBoolean("isFile"));
        assertArrayEquals("{\"ok\":1}".getBytes(StandardCharsets.UTF_8), reply.result.getByteArray("data"));
    }

    @Test
    public void aFetchNobodyAnswersFailsWithItsErrorMessage() throws Exception {
        INetworkProvider provider = ProviderManager.getDefault().getProvider("INetworkProvider");
        String url = "http://localhost:" + server.getAddress().getPort() + "/card";
        server.stop(0);
        Reply reply = new Reply();

        provider.doFetch(get(url), "r2", reply);

        assertTrue(reply.done.await(30, TimeUnit.SECONDS));
        assertEquals("failure:r2", reply.kind);
        assertNotNull(reply.result.getString("error_msg"));
    }

    @Test
    public void aFileFetchOnACardFailsWithItsErrorMessage() throws Exception {
        INetworkProvider provider = ProviderManager.getDefault().getProvider("INetworkProvider");
        FetchRequest request = get("http://localhost:" + server.getAddress().getPort() + "/file");
        request.mResponseType = "file";
        Reply reply = new Reply();

        provider.doFetch(request, "r3", reply);

        assertTrue(reply.done.await(30, TimeUnit.SECONDS));
        assertEquals("failure:r3", reply.kind);
        assertEquals("Not support request file on card mode!", reply.result.getString("error_msg"));
    }
}
