package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.txt", exchange -> {
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/upload", exchange -> {
            byte[] received;
            try (InputStream in = exchange.getRequestBody()) {
                received = in.readAllBytes();
            }
            byte[] body = (new String(received, StandardCharsets.UTF_8).contains("uploaded text") ? "got it" : "missing")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aDownloadsFileIsAnsweredOnceItIsComplete() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.download");

        page.invoke(Request.FEATURE_NAME, Request.ACTION_DOWNLOAD, "{\"url\":\"" + base + "/file.txt\"}");
        assertTrue(page.awaitAnswers(1));
        String token = ((JSONObject) page.answers.get(0).getContent()).getString("token");
        page.invoke(Request.FEATURE_NAME, Request.ACTION_ON_DOWNLOAD_COMPLETE, "{\"token\":\"" + token + "\"}");
        assertTrue(page.awaitAnswers(2));

        JSONObject done = (JSONObject) page.answers.get(1).getContent();
        assertEquals(200, done.getInt("statusCode"));
        File file = page.applicationContext.getUnderlyingFile(done.getString("tempFilePath"));
        assertEquals("hello", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anUnknownTokenHasNoDownload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.nodownload");

        page.invoke(Request.FEATURE_NAME, Request.ACTION_ON_DOWNLOAD_COMPLETE, "{\"token\":\"none\"}");

        assertTrue(page.awaitAnswers(1));
        assertEquals(202, page.answers.get(0).getCode());
    }

    @Test
    public void uploadSendsTheAppsFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.upload");
        File file = page.applicationContext.createTempFile("note", ".txt");
        Files.write(file.toPath(), "uploaded text".getBytes(StandardCharsets.UTF_8));

        page.invoke(Request.FEATURE_NAME, Request.ACTION_UPLOAD, new JSONObject().put("url", base + "/upload")
                .put("filePath", page.applicationContext.getInternalUri(file)).put("name", "file").toString());

        assertTrue(page.awaitAnswers(1));
        JSONObject answer = (JSONObject) page.answers.get(0).getContent();
        assertEquals(200, answer.getInt("statusCode"));
        assertEquals("got it", answer.getString("data"));
    }
}
