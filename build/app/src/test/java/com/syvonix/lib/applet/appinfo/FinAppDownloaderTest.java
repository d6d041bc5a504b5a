package com.syvonix.lib.applet.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinStoreConfig;
import com.syvonix.lib.applet.db.entity.FinApplet;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.rest.model.Package;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Subpackage downloads from a loopback server: each download answers its callback. */
@RunWith(RobolectricTestRunner.class)
public class FinAppDownloaderTest {

    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "package".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The first answer to a download of {@code pack}: "success" or "error CODE", null if none came. */
    private String download(Package pack) throws Exception {
        FinApplet applet = new FinApplet();
        applet.setId("app1");
        applet.setAppletType("release");
        applet.setVersion("1.0.0");
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        new FinAppDownloader(RuntimeEnvironment.getApplication(), new FinAppConfig(),
                new FinStoreConfig("", "", "http://127.0.0.1", "", "", "", ""))
                .downloadPackage(false, "1.0", applet, pack, new FinCallback<File>() {
                    @Override public void onSuccess(File result) { answers.add("success"); }
                    @Override public void onError(int code, String error) { answers.add("error " + code); }
                    @Override public void onProgress(int status, String info) { }
                });
        return answers.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void aStreamSubpackageWithoutFilenameIsAnswered() throws Exception {
        // no filename: the name is made from the package name
        assertNotNull(download(new Package(null, null, null, url("/sub.ftpkg"), "00", false, "sub", null, "sub/")));
    }

    @Test
    public void aSubpackageWithoutMd5IsDownloaded() throws Exception {
        assertEquals("success", download(new Package(null, url("/sub.zip"), "sub.zip", null, null, false, "sub", null, "sub/")));
    }
}
