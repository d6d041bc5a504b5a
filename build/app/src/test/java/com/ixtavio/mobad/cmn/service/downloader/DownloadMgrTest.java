package com.ixtavio.mobad.cmn.service.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadMgrTest {

    @Test
    public void anAddedApkIsDownloadedIntoTheApkCacheAndThenReportedAsCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = "apk body".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk);
            }
        });
        server.start();
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/game.apk";
        CountDownLatch completed = new CountDownLatch(1);
        String[] completedPackage = new String[1];
        try {
            DownloadMgr downloadMgr = DownloadMgr.getInstance(app);
            downloadMgr.setInitConfig(0, false);
            assertNull(downloadMgr.queryDownloaderStatus(url, ""));
            downloadMgr.addDownloader(url, "md5", "com.example.game", "1.0", new IDownloaderListener() {
                @Override
                public void onCancel(int apkStatus, int percent, String packageName, String version) {
                }

                @Override
                public void onComplete(int apkStatus, int percent, String packageName, String version) {
                    completedPackage[0] = packageName;
                    completed.countDown();
                }

                @Override
                public void onDownloading(int apkStatus, int percent, String packageName, String version) {
                }

                @Override
                public void onFail(int apkStatus, int percent, String packageName, String version, String err) {
                    completed.countDown();
                }

                @Override
                public void onInit(int apkStatus, int percent, String packageName, String version) {
                }

                @Override
                public void onPause(int apkStatus, int percent, String packageName, String version) {
                }

                @Override
                public void onWaiting(int apkStatus, int percent, String packageName, String version) {
                }
            });
            assertTrue(completed.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        assertEquals("com.example.game", completedPackage[0]);
        DownloadResult result = DownloadMgr.getInstance(app).queryDownloaderStatus(url, "md5");
        assertEquals(105, result.mStatus);
        assertEquals(100, result.mPercent);
    }
}
