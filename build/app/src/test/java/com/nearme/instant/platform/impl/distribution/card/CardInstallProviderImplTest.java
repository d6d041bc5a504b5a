package com.nearme.instant.platform.impl.distribution.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.AppStateManager;
import app.core.CardPackageManager;
import app.core.CardRuntimeInfo;
import app.core.DownloadScheduler;
import app.core.NetworkManager;
import app.core.ProtostuffSerializer;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.widget.WidgetViewDto;
import com.nearme.CokaService;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.HashUtil;
import com.nearme.instant.dispatcher.entry.provider.preload.AppPreloadProvider;
import com.nearme.instant.net.UrlConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.brivirel.features.BridgeCall;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A card preload goes, through the card preload responder and CardInstallManager, to the
 * "CardInstallProvider" the platform's ProviderManager creates: it asks the server for the card
 * (sub-package), downloads and unpacks it.
 */
@RunWith(RobolectricTestRunner.class)
public class CardInstallProviderImplTest {
    private Context context;
    private AppPreloadProvider provider;
    private HttpServer server;
    private String release;
    private final List<String> results = new ArrayList<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppUtil.setContext(context);
        BridgeCall.useSharedPreferencesStore();
        CardPackageManager.instance = null;
        CardPackageManager.getInstance().init(context);
        DownloadScheduler.isCacheDirInited = false;
        Uri uri = Uri.parse("content://com.nearme.instant.dispatcher.AppPreloadProvider");
        provider = Robolectric.setupContentProvider(AppPreloadProvider.class, uri.getAuthority());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        NetworkManager.serializer = CokaService.getInstance(context);
        release = UrlConfig.HOST;
        UrlConfig.HOST = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        UrlConfig.HOST = release;
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The server's answer on the card: its Response, serialized as the platform reads it. */
    private void serverAnswers(Response<WidgetViewDto> detail) {
        server.createContext("/jits/widget/detail", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            answer(exchange, new ProtostuffSerializer().serialize(detail));
        });
    }

    private void preloadCard(String url) throws InterruptedException {
        server.start();
        Map<String, String> extras = new HashMap<>();
        extras.put("EXTRA_KEY_CARD_MODE", "true");
        provider.makeResponse(context, url, null, extras, null, null, "com.example.launcher", "1", null,
                System.currentTimeMillis(), (code, msg) -> results.add(code + " " + msg));
        long end = System.nanoTime() + 30_000_000_000L;
        while (results.isEmpty() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static WidgetViewDto card(String path) {
        WidgetViewDto dto = new WidgetViewDto();
        dto.setId(5L);
        dto.setInstantId(9L);
        dto.setPkgName("com.example.cards");
        dto.setPath(path);
        dto.setVersionCode(3);
        return dto;
    }

    @Test
    public void aCardTheServerDescribesIsDownloadedAndInstalled() throws Exception {
        ByteArrayOutputStream rpk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(rpk)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"package\":\"com.example.cards\"}".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("weather/index.js"));
            zip.write("1".getBytes("UTF-8"));
        }
        byte[] archive = rpk.toByteArray();
        server.createContext("/weather.rpk", exchange -> answer(exchange, archive));
        WidgetViewDto dto = card("/weather");
        dto.setUrl(UrlConfig.HOST + "/weather.rpk");
        // the download link carries the archive's digest
        dto.setDownloadUrl(UrlConfig.HOST + "/weather.rpk?m="
                + HashUtil.toHex(MessageDigest.getInstance("MD5").digest(archive)));
        Response<WidgetViewDto> found = new Response<>("200", "ok");
        found.setData(dto);
        serverAnswers(found);

        preloadCard("hap://app/com.example.cards/weather");

        assertEquals("[0 onInstallResult:com.example.cards, statusCode:0, errorCode:-1]", results.toString());
        assertTrue(asked.get(0).contains("pkgName=com.example.cards"));
        Intent fetched = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.nearme.instant.platform.action.CARD_PRK_FETCHED".equals(i.getAction()))
                .findFirst().get();
        String path = fetched.getStringExtra("org.brivirel.extra.CARD_PATH");
        assertEquals(3, fetched.getIntExtra("org.brivirel.extra.VERSION_CODE", 0));
        assertTrue(CardPackageManager.getInstance().isCardInstalled("com.example.cards", path));
        assertTrue(AppStateManager.getInstance().getAppInfo("com.example.cards", path).isInstalled());
    }

    @Test
    public void aCardTheServerNoLongerHasFailsAndIsKeptAsOffline() throws Exception {
        // the server had described the card before
        AppStateManager.getInstance().saveCardRuntimeInfo(CardRuntimeInfo.fromWidgetViewDto(card("/news")));
        serverAnswers(new Response<>("404", "not found"));

        preloadCard("hap://app/com.example.cards/news");

        assertTrue(results.get(0).startsWith("-1 onInstallResult:com.example.cards, statusCode:-1"));
        assertTrue(AppStateManager.getInstance().getCardRuntimeInfo("com.example.cards", "/news").isOffline());
        assertFalse(CardPackageManager.getInstance().isCardInstalled("com.example.cards", "/news"));
    }
}
