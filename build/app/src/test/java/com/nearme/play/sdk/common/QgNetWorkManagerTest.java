package com.nearme.play.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.inter.GameStatisticsProvider;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;
import com.nearme.play.sdk.network.ProtoStuffSerializeTool;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.transaction.TransactionEndListener;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game request goes through the quick-game network manager to a server the test starts on this
 * machine: the common and game headers go out, the protostuff answer comes back as its result class.
 */
@RunWith(RobolectricTestRunner.class)
public class QgNetWorkManagerTest {
    private HttpServer server;
    private Application app;

    public static class Echo {
        public String gray;
        public String instPlatCode;
        public String traceId;
        public String query;
    }

    public static class EchoRequest extends GetRequest {
        @Ignore
        private final String url;
        private final int gameId;

        EchoRequest(String url, int gameId) {
            this.url = url;
            this.gameId = gameId;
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
        app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            Echo echo = new Echo();
            echo.gray = exchange.getRequestHeaders().getFirst("gray");
            echo.instPlatCode = exchange.getRequestHeaders().getFirst("instPlatCode");
            echo.traceId = exchange.getRequestHeaders().getFirst("traceId");
            echo.query = exchange.getRequestURI().getQuery();
            byte[] body = ProtoStuffSerializeTool.getDefault().serialize(echo);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        GameProviderManager.getDefault().setProxy(null);
    }

    private String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/echo";
    }

    @Test
    public void requestCarriesPlatCodeTraceIdAndGrayAndReadsTheProtostuffAnswer() throws Exception {
        QgNetWorkManager manager = new QgNetWorkManager();
        manager.init(app, "1124", "trace-1");

        Echo echo = manager.request(new EchoRequest(url(), 42), new HashMap<>());

        assertEquals("gameId=42", echo.query);
        assertEquals("1124", echo.instPlatCode);
        assertEquals("trace-1", echo.traceId);
        // no customerPublishType in the manifest: the game interceptor sends "0"
        assertEquals("0", echo.gray);
    }

    @Test
    public void answerThatDoesNotDecodeReachesTheListenerAsAFailure() throws Exception {
        server.createContext("/garbled", exchange -> {
            // field 1 with wire type 7, which no protostuff message has
            byte[] body = new byte[] {0x0f, 0x01};
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        QgNetWorkManager manager = new QgNetWorkManager();
        manager.init(app, "1124", "");
        BlockingQueue<Integer> failures = new LinkedBlockingQueue<>();

        manager.request(new EchoRequest(url().replace("/echo", "/garbled"), 3), null, new TransactionEndListener<Echo>() {
            @Override
            public void onTransactionSuccess(int type, int id, int code, Echo result) {
                fail("a body that does not decode gives no result");
            }

            @Override
            public void onTransactionFailed(int type, int id, int code, Object failedReason) {
                failures.add(code);
            }
        });

        assertEquals(Integer.valueOf(500), failures.poll(20, TimeUnit.SECONDS));
    }

    /** Samples every call to the test server and hands the reports of the net-call statistics to the queue. */
    private BlockingQueue<Map<String, String>> sampleCallsToTheServer() {
        String host = server.getAddress().getAddress().getHostAddress();
        // committed before init reads it: SPUtil.putString hands the write to the IO dispatcher and
        // returns, so a manager set up right after could read the file before the write and leave
        // sampling off (no report at all)
        SPUtil.putCustomer(app, NetStatHelper.SP_NAME_NET_SAMPLE_RATE)
                .putString(NetStatHelper.SP_NET_SAMPLE_RATE_KEY, "{\"domain\":{\"" + host + "\":100}}").commit();
        BlockingQueue<Map<String, String>> reports = new LinkedBlockingQueue<>();
        // the host hands the game runtime its provider registry; this one holds only the statistics
        GameStatisticsProvider statistics = (appId, category, name, value, valueMap) -> {
            if (NetStatHelper.CATEGORY.equals(category) && NetStatHelper.NAME.equals(name)) {
                reports.add(valueMap);
            }
        };
        GameProviderManager.getDefault().setProxy(new GameProviderManager() {
            @Override
            @SuppressWarnings("unchecked")
            public synchronized <T> T getProvider(String providerName) {
                return GameStatisticsProvider.NAME.equals(providerName) ? (T) statistics : null;
            }
        });
        return reports;
    }

    @Test
    public void sampledDomainReportsTheCallToTheGameStatistics() throws Exception {
        BlockingQueue<Map<String, String>> reports = sampleCallsToTheServer();
        QgNetWorkManager manager = new QgNetWorkManager();
        manager.init(app, "1124", "");

        Echo echo = manager.request(new EchoRequest(url(), 7), new HashMap<>());

        assertEquals("gameId=7", echo.query);
        Map<String, String> report = reports.poll(20, TimeUnit.SECONDS);
        assertTrue(report != null);
        assertEquals("true", report.get("call_success"));
        assertEquals(server.getAddress().getAddress().getHostAddress(), report.get("domain"));
        assertEquals("GET", report.get("method"));
        assertEquals("200", report.get("response_code"));
        assertEquals(app.getPackageName(), report.get("package_name"));
        // the call's one stream starts with the call: no retry
        assertEquals("0", report.get("retry_count"));
    }

    @Test
    public void callToAServerThatIsGoneIsReportedAsFailedWithItsException() throws Exception {
        BlockingQueue<Map<String, String>> reports = sampleCallsToTheServer();
        QgNetWorkManager manager = new QgNetWorkManager();
        manager.init(app, "1124", "");
        String url = url();
        server.stop(0);

        try {
            manager.request(new EchoRequest(url, 9), new HashMap<>());
            fail("no answer from a stopped server");
        } catch (BaseDALException expected) {
        }

        Map<String, String> report = reports.poll(20, TimeUnit.SECONDS);
        assertTrue(report != null);
        assertEquals("false", report.get("call_success"));
        assertTrue(report.get("call_exception"), report.get("call_exception").contains("ConnectException"));
        assertEquals(null, report.get("response_code"));
    }
}
