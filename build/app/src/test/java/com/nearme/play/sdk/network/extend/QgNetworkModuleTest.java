package com.nearme.play.sdk.network.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.NetworkManager;

import com.nearme.common.util.AppUtil;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetWorkError;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.transaction.TransactionEndListener;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A request handed to the network component runs as a transaction on the IO executor and ends in
 * the listener, once.
 */
@RunWith(RobolectricTestRunner.class)
public class QgNetworkModuleTest {
    private HttpServer server;
    private QgNetworkModule module;

    static class TextRequest extends BaseRequest<String> {
        TextRequest(String url) {
            super(url);
        }

        @Override
        public String parseNetworkResponse(NetworkResponse response) {
            return new String(response.getData(), StandardCharsets.UTF_8);
        }
    }

    static class Outcome implements TransactionEndListener<String> {
        final CountDownLatch done = new CountDownLatch(1);
        int code;
        Object value;
        int calls;

        @Override
        public void onTransactionSuccess(int type, int id, int code, String result) {
            record(code, result);
        }

        @Override
        public void onTransactionFailed(int type, int id, int code, Object failedReason) {
            record(code, failedReason);
        }

        private synchronized void record(int code, Object value) {
            calls++;
            this.code = code;
            this.value = value;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            byte[] body = "cfg".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        module = new QgNetworkModule(new NetworkManager.Builder(RuntimeEnvironment.getApplication()).build().getHttpConfig());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/config";
    }

    @Test
    public void answerReachesTheListenerWithStatus200() throws Exception {
        Outcome outcome = new Outcome();
        TextRequest request = new TextRequest(url());
        module.request(request, outcome);
        assertTrue(outcome.done.await(20, TimeUnit.SECONDS));
        assertEquals(200, outcome.code);
        assertEquals("cfg", outcome.value);
        assertEquals(1, outcome.calls);
    }

    @Test
    public void unreachableServerEndsAsNetWorkError201() throws Exception {
        String url = url();
        server.stop(0);
        Outcome outcome = new Outcome();
        module.request(new TextRequest(url + "?down"), outcome);
        assertTrue(outcome.done.await(60, TimeUnit.SECONDS));
        assertEquals(201, outcome.code);
        assertTrue(outcome.value instanceof NetWorkError);
    }
}
