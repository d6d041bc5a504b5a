package com.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.core.CacheManager2;
import app.core.NetworkManager;
import app.core.ProtostuffSerializer;
import app.core.RequestManager;

import com.nearme.common.util.AppUtil;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;
import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.TransactionEndListener;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
 * The app's component hub: a transaction started on its transaction manager and io scheduler asks
 * its network engine for a typed answer from a server the test starts on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CokaServiceTest {
    private HttpServer server;
    private Application app;

    public static class Echo {
        public String query;
        public String header;
    }

    public static class EchoRequest extends GetRequest {
        @Ignore
        private final String url;
        private final String pkg;

        EchoRequest(String url, String pkg) {
            this.url = url;
            this.pkg = pkg;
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
        // A manager built by another test replaces the process-wide serializer the hub's own manager set.
        NetworkManager.serializer = CokaService.getInstance(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/detail", exchange -> {
            Echo echo = new Echo();
            echo.query = exchange.getRequestURI().getQuery();
            echo.header = exchange.getRequestHeaders().getFirst("from");
            byte[] body = new ProtostuffSerializer().serialize(echo);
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
    }

    @Test
    public void transactionOnTheIoSchedulerGetsTheServersAnswerThroughTheNetEngine() throws Exception {
        String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/detail";
        BlockingQueue<Echo> answers = new LinkedBlockingQueue<>();
        BaseTransaction<Echo> transaction = new BaseTransaction<Echo>() {
            @Override
            public Echo onTask() {
                try {
                    java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                    headers.put("from", "hub");
                    Echo echo = RequestManager.getNetRequestEngine().request(null, new EchoRequest(url, "com.example.app"), headers);
                    notifySuccess(echo, 200);
                    return echo;
                } catch (Exception e) {
                    notifyFailed(500, e);
                    return null;
                }
            }
        };
        transaction.setEndListener(new TransactionEndListener<Echo>() {
            @Override
            public void onTransactionSuccess(int type, int id, int code, Echo result) {
                answers.add(result);
            }

            @Override
            public void onTransactionFailed(int type, int id, int code, Object reason) {
                Echo failure = new Echo();
                failure.query = "failed: " + reason;
                answers.add(failure);
            }
        });

        RequestManager.getTransactionManager().startTransaction(transaction, RequestManager.getSchedulers().io());

        Echo echo = answers.poll(20, TimeUnit.SECONDS);
        assertNotNull(echo);
        assertEquals("pkg=com.example.app", echo.query);
        assertEquals("hub", echo.header);
    }

    @Test
    public void eachNamedComponentIsBuiltOnceAndAnUnknownNameGivesNone() {
        ICoka coka = RequestManager.getCoka(app);

        IComponent cache = coka.getServiceComponent("cache");
        assertTrue(cache instanceof CacheManager2);
        assertSame(cache, coka.getServiceComponent("cache"));
        assertSame(coka.getSchedulers(), RequestManager.getSchedulers());
        assertEquals("netengine", ((IComponent) RequestManager.getNetRequestEngine()).getComponentName());
        assertNull(coka.getServiceComponent("no-such-component"));
    }
}
