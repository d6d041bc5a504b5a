package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nearme.common.util.AppUtil;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;
import com.nearme.network.util.NetAppUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests through the engine NetworkManager builds, against a server the test starts on this
 * machine.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkEngineTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private volatile String cacheControl;
    private NetworkEngine engine;

    static class TextRequest extends BaseRequest<String> {
        TextRequest(String url) {
            super(url);
        }

        TextRequest(int method, String url) {
            super(method, url);
        }

        @Override
        public String parseNetworkResponse(NetworkResponse response) {
            return response.getCode() + ":" + new String(response.getData(), StandardCharsets.UTF_8);
        }
    }

    public static class Echo {
        public String query;
        public String traceId;
    }

    public static class EchoRequest extends GetRequest {
        @Ignore
        private final String url;
        private final int id;

        EchoRequest(String url, int id) {
            this.url = url;
            this.id = id;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Class getResultDtoClass() {
            return Echo.class;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/count", exchange -> {
            byte[] body = ("hit" + hits.incrementAndGet()).getBytes(StandardCharsets.UTF_8);
            if (cacheControl != null) {
                exchange.getResponseHeaders().add("Cache-Control", cacheControl);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/echo", exchange -> {
            Echo echo = new Echo();
            echo.query = exchange.getRequestURI().getQuery();
            echo.traceId = exchange.getRequestHeaders().getFirst("traceId");
            byte[] body = NetworkManager.getSerializer().serialize(echo);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().add("Location", "/count");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/tagged", exchange -> {
            int hit = hits.incrementAndGet();
            if ("\"v1\"".equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
                return;
            }
            byte[] body = ("tagged" + hit).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            exchange.getResponseHeaders().add("Cache-Control", "max-age=1");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        engine = new NetworkManager.Builder(RuntimeEnvironment.getApplication())
                .setSerializer(new ProtostuffSerializer()).build().getHttpConfig();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return base() + "/count";
    }

    private String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @Test
    public void getRequestFieldsBecomeTheQueryAndTheAnswerIsReadIntoItsResultClass() throws Exception {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("traceId", "a b");
        Echo echo = engine.requestByTag("tag", new EchoRequest(base() + "/echo", 7), headers);
        assertEquals("id=7", echo.query);
        assertEquals("a+b", echo.traceId);
    }

    @Test
    public void requestGoesThroughOkHttpAndComesBackParsed() throws Exception {
        assertEquals("200:hit1", engine.request(new TextRequest(url())));
        assertEquals("200:hit2", engine.request(new TextRequest(url())));
    }

    @Test
    public void freshResponseIsAnsweredFromTheHttpCache() throws Exception {
        cacheControl = "max-age=60";
        assertEquals("200:hit1", engine.request(new TextRequest(url())));
        assertEquals("200:hit1", engine.request(new TextRequest(url())));
        assertEquals(1, hits.get());
    }

    @Test
    public void eachRequestIsReportedToTheStatisticsListener() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        NetworkEngine monitored = new NetworkManager.Builder(RuntimeEnvironment.getApplication())
                .setEventListener((id, name, duration, eventMap) -> events.add(name + " " + id + " " + eventMap.get("success")
                        + " " + eventMap.get("code") + " " + eventMap.get("attempts")))
                .build().getHttpConfig();
        assertEquals("200:hit1", monitored.request(new TextRequest(url())));
        String host = server.getAddress().getAddress().getHostAddress();
        assertTrue(events.toString(), events.contains("GET " + url() + " null 200 null"));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("net_monitor " + host + "/count true null [1|" + url() + "|200|http/1.1|1|0:")));
    }

    @Test
    public void redirectIsFollowedByTheEngine() throws Exception {
        assertEquals("200:hit1", engine.request(new TextRequest(base() + "/moved")));
    }

    @Test
    public void redirectFromTheRootPathIsFollowedOnTheSameServer() throws Exception {
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", "/count");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        assertEquals("200:hit1", engine.request(new TextRequest(base() + "/")));
    }

    @Test
    public void staleEntryIsRevalidatedAndA304KeepsTheCachedAnswer() throws Exception {
        assertEquals("200:tagged1", engine.request(new TextRequest(base() + "/tagged")));
        Thread.sleep(1100);
        assertEquals("200:tagged1", engine.request(new TextRequest(base() + "/tagged")));
        assertEquals(2, hits.get());
    }

    @Test
    public void networkFailureFallsBackToTheOfflineAnswer() throws Exception {
        String url = url();
        assertEquals("200:hit1", engine.request(new TextRequest(url)));
        server.stop(0);
        assertEquals("200:hit1", engine.request(new TextRequest(url)));

        TextRequest post = new TextRequest(TextRequest.POST, url);
        try {
            engine.request(post);
            fail("a POST has no offline answer");
        } catch (BaseDALException expected) {
            assertTrue(hits.get() == 1);
        }
    }

    @Test
    public void builderOptionsSetOnlyTheirOwnSwitches() throws Exception {
        try {
            new NetworkManager.Builder(RuntimeEnvironment.getApplication()).setKeepAlive(false).build();
            assertNull(NetAppUtil.httpsCheck);

            new NetworkManager.Builder(RuntimeEnvironment.getApplication()).setSecure(true).build();
            assertEquals(Boolean.TRUE, NetAppUtil.httpsCheck);
            assertNull(NetAppUtil.debuggable);
        } finally {
            NetAppUtil.httpsCheck = null;
            NetAppUtil.debuggable = null;
        }
    }
}
