package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.CokaService;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.net.UrlConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web container's idle step fetches the package's rpk config through the "RpkConfigProvider" provider. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStatsTest {
    private HttpServer server;
    private String host;
    private final AtomicInteger hits = new AtomicInteger();
    private volatile Response<String> answer = Response.success("{\"k\":\"v\"}");

    @Before
    public void setUp() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        BridgeCall.useSharedPreferencesStore();
        NetworkManager.serializer = CokaService.getInstance(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/update/app/config", exchange -> {
            hits.incrementAndGet();
            byte[] body = new ProtostuffSerializer().serialize(answer);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        host = UrlConfig.HOST;
        UrlConfig.HOST = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        // as AppProviderManager registers it
        ProviderManager.getDefault().addProvider("RpkConfigProvider", new RpkConfigProviderImpl());
    }

    @After
    public void tearDown() {
        UrlConfig.HOST = host;
        server.stop(0);
    }

    @Test
    public void idleFetchSavesThePackagesConfig() throws Exception {
        RpkConfigProvider provider = ProviderManager.getDefault().getProvider("RpkConfigProvider");
        new DownloadStats(null, "com.example.rpkcfg.idle").fetchRpkConfig();
        for (int i = 0; i < 300 && !provider.hasConfig("com.example.rpkcfg.idle"); i++) {
            Thread.sleep(100);
        }
        assertEquals("v", provider.getConfigMap("com.example.rpkcfg.idle").get("k"));
        assertTrue(provider.isWhitelisted("com.example.rpkcfg.idle"));
    }

    @Test
    public void aFetchedConfigIsNotFetchedAgainWithinTheHour() {
        RpkConfigProvider provider = ProviderManager.getDefault().getProvider("RpkConfigProvider");
        provider.loadConfig("com.example.rpkcfg.hour");
        provider.loadConfig("com.example.rpkcfg.hour");
        assertEquals(1, hits.get());
    }

    @Test
    public void aFailedAnswerSavesNothingAndIsAskedAgain() {
        answer = Response.fail("500", "busy");
        RpkConfigProvider provider = ProviderManager.getDefault().getProvider("RpkConfigProvider");
        provider.loadConfig("com.example.rpkcfg.fail");
        provider.loadConfig("com.example.rpkcfg.fail");
        assertEquals(2, hits.get());
        assertFalse(provider.isWhitelisted("com.example.rpkcfg.fail"));
    }
}
