package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.heytap.httpdns.HttpDnsDao;
import com.heytap.nearx.taphttp.core.HeyCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * DnsClient.create sets the http-dns client up off the caller's thread; the client's server requests go
 * through the host's HttpHandler, and a white-listed host resolves to the server's addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsClientTest {
    private final List<String> urls = new CopyOnWriteArrayList<>();

    private final HttpHandler server = new HttpHandler() {
        @Override
        public HttpResponse doRequest(HttpRequest req) {
            urls.add(req.url());
            String body = req.url().contains("/v2/getDomainWhiteList") ? "dns.example.com"
                    : req.url().contains("/v2/getDnList") ? "unitA\n127.0.0.1,600,10,1,0" : "";
            byte[] bytes = body.getBytes();
            return new HttpResponse(200, "OK", Collections.<String, String>emptyMap(), () -> bytes,
                    () -> (long) bytes.length, new HashMap<>());
        }
    };

    @After
    public void tearDown() {
        HttpDnsDao.Companion.release();
        HeyCenter.addService(RequestHandler.class, null);
    }

    @Test
    public void createdClientResolvesWhiteListedHostThroughHostHandler() throws Exception {
        HttpDnsConfig config = new HttpDnsConfig.Builder().setRequestHandler(server).setRegion("CN").build();
        AtomicReference<DnsClient> created = new AtomicReference<>();
        DnsClient.create(RuntimeEnvironment.getApplication(), config, (success, client, msg) -> {
            if (success) {
                created.set(client);
            }
        });
        long end = System.currentTimeMillis() + 30_000;
        List<DnsRecord> records = Collections.emptyList();
        while (System.currentTimeMillis() < end) {
            if (created.get() != null && !(records = created.get().lookup("dns.example.com")).isEmpty()) {
                break;
            }
            Thread.sleep(100);
        }
        assertNotNull(created.get());
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.contains("/v2/getDomainWhiteList")));
        assertEquals(1, records.size());
        assertEquals("127.0.0.1", records.get(0).getAddress());
    }

    @Test
    public void redirectFollowsOnlyTheRetryCodeToAServerGivenIp() {
        DnsClient client = new DnsClient(new HeyCenter(RuntimeEnvironment.getApplication(), new TrackLogger()));
        RedirectResult result = client.redirect("https://dns.example.com/a", 399,
                Collections.singletonMap("TAP-RETRY-IP", "127.0.0.1"));
        assertEquals("127.0.0.1", result.getMatchIp());
        assertEquals("TRUE", result.getRspHeader().get("MAX-RETRY"));
        assertNull(client.redirect("https://dns.example.com/a", 302, Collections.<String, String>emptyMap()));
    }
}
