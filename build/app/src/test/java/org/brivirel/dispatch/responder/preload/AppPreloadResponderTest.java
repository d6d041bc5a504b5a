package org.brivirel.dispatch.responder.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.net.Uri;

import app.core.AppSettings2;
import app.core.NetworkManager;
import app.core.ProtostuffSerializer;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.CokaService;
import com.nearme.common.util.HashUtil;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.dispatcher.entry.provider.preload.AppPreloadProvider;
import com.nearme.instant.net.UrlConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A preload request, once the preload provider has checked it, goes to the responder its link and
 * extras name (makeResponse is the provider's step after its privilege checks, which ask the
 * server): an app preload answers at once for an installed app and otherwise installs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPreloadResponderTest {
    private Context context;
    private AppPreloadProvider provider;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppUtil.setContext(context);
        BridgeCall.useSharedPreferencesStore();
        Uri uri = Uri.parse("content://com.nearme.instant.dispatcher.AppPreloadProvider");
        provider = Robolectric.setupContentProvider(AppPreloadProvider.class, uri.getAuthority());
    }

    private void preload(String url, Map<String, String> extras) {
        provider.makeResponse(context, url, null, extras, null, null, "com.example.caller", "1", null,
                System.currentTimeMillis(), (code, msg) -> results.add(code + " " + msg));
    }

    @Test
    public void anInstalledAppIsAnsweredAtOnce() throws Exception {
        File dir = ApplicationContext.getResourceDir(context, "com.example.installed");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "manifest.json"))) {
            writer.write("{\"package\":\"com.example.installed\"}");
        }

        preload("hap://app/com.example.installed", new HashMap<>());

        assertEquals("[0 RESULT_SUCCESS]", results.toString());
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void awaitResult() throws InterruptedException {
        long end = System.nanoTime() + 30_000_000_000L;
        while (results.isEmpty() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void anAppTheServerDescribesIsDownloadedAndInstalled() throws Exception {
        ByteArrayOutputStream rpk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(rpk)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"package\":\"com.example.served\",\"name\":\"Served\"}".getBytes("UTF-8"));
        }
        byte[] archive = rpk.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        InstantStatusDto status = new InstantStatusDto();
        status.setPkgName("com.example.served");
        status.setId(5);
        status.setvId(2);
        status.setUrl(host + "/served.rpk");
        status.setSize(archive.length);
        status.setMd5(HashUtil.toHex(MessageDigest.getInstance("MD5").digest(archive)));
        // the app server's status answer for the package, then the package itself
        server.createContext("/update/instant", exchange -> answer(exchange, new ProtostuffSerializer().serialize(status)));
        server.createContext("/served.rpk", exchange -> answer(exchange, archive));
        server.start();
        NetworkManager.serializer = CokaService.getInstance(context);
        String release = UrlConfig.HOST;
        UrlConfig.HOST = host;
        try {
            preload("hap://app/com.example.served", new HashMap<>());
            awaitResult();
        } finally {
            UrlConfig.HOST = release;
            server.stop(0);
        }

        assertEquals("[0 onInstallResult:com.example.served, statusCode:0, errorCode:0]", results.toString());
        assertEquals(2, AppSettings2.getInstance().getInstallState("com.example.served"));
        assertEquals("Served", new ApplicationContext(context, "com.example.served").getName());
    }

    @Test
    public void anAppTheServerDoesNotDescribeFailsToInstall() throws Exception {
        preload("hap://app/com.example.absent/index", new HashMap<>());
        awaitResult();

        // the package provider had no server info to download the package with (301)
        assertEquals("[1 onInstallResult:com.example.absent, statusCode:1, errorCode:301]", results.toString());
        assertEquals(0, AppSettings2.getInstance().getInstallState("com.example.absent"));
        assertFalse(ApplicationContext.getResourceDir(context, "com.example.absent").exists());
    }

    @Test
    public void aCardPreloadWithoutACardPathIsRefused() {
        Map<String, String> extras = new HashMap<>();
        extras.put("EXTRA_KEY_CARD_MODE", "true");

        preload("hap://app/com.example.cards/", extras);

        assertEquals("[2 invalid card uri:hap://app/com.example.cards/]", results.toString());
    }
}
