package org.brivirel.webviewapp.webapkload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.core.AppPrefs;
import app.core.NetworkManager;
import app.core.ProtostuffSerializer;

import com.heytap.cdo.jits.domain.dto.file.FileInfoDto;
import com.nearme.CokaService;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.HashUtil;
import com.nearme.instant.net.UrlConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.brivirel.features.BridgeCall;
import org.brivirel.net.NetworkStateUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** A start of the service on Wi-Fi, once the user consented, downloads the kernel APK the file server describes. */
@RunWith(RobolectricTestRunner.class)
public class WebApkDownloadServiceTest {

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void aStartOnWifiDownloadsTheApkAndStopsTheService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppUtil.setContext(context);
        BridgeCall.useSharedPreferencesStore();
        AppPrefs.markCtaPass();
        byte[] apk = "kernel".getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        FileInfoDto info = new FileInfoDto();
        info.setFileName(WebApkDownloadManager.APK_FILE_NAME);
        info.setFileUrl(host + "/kernel.apk");
        info.setFileSize((long) apk.length);
        info.setFileMd5(HashUtil.toHex(MessageDigest.getInstance("MD5").digest(apk)));
        server.createContext("/jits/file/download/v2", exchange -> answer(exchange, new ProtostuffSerializer().serialize(info)));
        server.createContext("/kernel.apk", exchange -> answer(exchange, apk));
        server.start();
        NetworkManager.serializer = CokaService.getInstance(context);
        String release = UrlConfig.HOST;
        UrlConfig.HOST = host;
        NetworkStateUtil.networkType = ConnectivityManager.TYPE_WIFI;
        ServiceController<WebApkDownloadService> service = Robolectric.buildService(WebApkDownloadService.class);
        try {
            service.create().startCommand(0, 1);
            long end = System.nanoTime() + 30_000_000_000L;
            while (!shadowOf(service.get()).isStoppedBySelf() && System.nanoTime() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } finally {
            UrlConfig.HOST = release;
            NetworkStateUtil.networkType = -100;
            server.stop(0);
        }

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        File file = new File(context.getApplicationInfo().dataDir, "web-apk/" + WebApkDownloadManager.APK_FILE_NAME);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
