package org.brivirel.features.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * system.requesttask as a page calls it: request answers the task's handle at once; the loopback
 * server holds its answer until the page's listeners are added, then they hear the headers, the
 * open, each line and the close, and the page gets the whole answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    private final CountDownLatch serve = new CountDownLatch(1);
    private HttpServer server;
    private BridgeCall page;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/lines", exchange -> {
            try {
                serve.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = "a\nb\n".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Kind", "lines");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        page = new BridgeCall(Robolectric.buildActivity(Activity.class).setup().get(), "com.example.task");
    }

    @After
    public void tearDown() {
        serve.countDown();
        server.stop(0);
    }

    /** A listener the page adds to the task: what it hears, in order. */
    static List<Response> listen(NetTaskFeature feature, String action, int id) {
        List<Response> heard = new CopyOnWriteArrayList<>();
        Request request = new Request();
        request.setAction(action);
        request.setInstanceId(id);
        request.setCallback(new Callback(null, "2", Extension.Mode.CALLBACK) {
            @Override
            public void callback(Response response) {
                heard.add(response);
            }
        });
        feature.invoke(request);
        return heard;
    }

    private int start() {
        Response handle = page.invoke(RequestTask.FEATURE_NAME, RequestTask.ACTION_REQUEST,
                "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/lines\"}");
        return ((SerializeObject) handle.getContent()).optInt("instId");
    }

    @Test
    public void theListenersHearHeadersOpenEachLineAndCloseAndThePageGetsTheBody() throws Exception {
        int id = start();
        RequestTask feature = new RequestTask();
        List<Response> headers = listen(feature, "onHeadersReceived", id);
        List<Response> open = listen(feature, "onOpen", id);
        List<Response> events = listen(feature, "onEvent", id);
        List<Response> closed = listen(feature, "onClosed", id);
        serve.countDown();

        assertTrue(page.awaitAnswers(1));
        JSONObject result = (JSONObject) page.answers.get(0).getContent();
        assertEquals(200, result.getInt("statusCode"));
        assertEquals("a\nb\n", result.getString("data"));
        assertEquals("lines", ((JSONObject) headers.get(0).getContent()).getJSONObject("header").getString("X-kind"));
        assertEquals(200, ((JSONObject) open.get(0).getContent()).getInt("statusCode"));
        assertEquals(2, events.size());
        assertEquals("b", ((JSONObject) events.get(1).getContent()).getString("data"));
        assertSame(Response.SUCCESS, closed.get(0));
    }

    @Test
    public void anAbortedRequestIsAnsweredCancelAndAnUnknownTaskIsRefused() throws Exception {
        int id = start();
        List<Response> abort = listen(new RequestTask(), "abort", id);

        assertTrue(page.awaitAnswers(1));
        assertEquals(Response.CODE_CANCEL, page.answers.get(0).getCode());
        assertSame(Response.SUCCESS, abort.get(0));
        assertEquals(Response.CODE_GENERIC_ERROR, listen(new RequestTask(), "abort", -1).get(0).getCode());
    }
}
