package org.brivirel.features.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** system.downloadtask as a page calls it: a loopback server's file lands in a temp file of the app, its progress heard. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Test
    public void theFileLandsInATempFileWhileTheListenersHearHeadersAndProgress() throws Exception {
        CountDownLatch serve = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.txt", exchange -> {
            try {
                serve.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = ("hello " + exchange.getRequestHeaders().getFirst("X-Token")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            BridgeCall page = new BridgeCall(Robolectric.buildActivity(Activity.class).setup().get(), "com.example.download");
            Response handle = page.invoke(DownloadTask.FEATURE_NAME, DownloadTask.ACTION_DOWNLOAD_FILE, "{\"url\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/a.txt\",\"header\":{\"X-Token\":\"t1\"}}");
            int id = ((SerializeObject) handle.getContent()).optInt("instId");
            List<Response> progress = RequestTaskTest.listen(new DownloadTask(), "onProgressUpdate", id);
            List<Response> headers = RequestTaskTest.listen(new DownloadTask(), "onHeadersReceived", id);
            serve.countDown();

            assertTrue(page.awaitAnswers(1));
            JSONObject result = (JSONObject) page.answers.get(0).getContent();
            assertEquals(200, result.getInt("statusCode"));
            File file = page.hybridManager.getApplicationContext().getUnderlyingFile(result.getString("tempFilePath"));
            assertEquals("hello t1", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONObject last = (JSONObject) progress.get(progress.size() - 1).getContent();
            assertEquals(100, last.getInt("progress"));
            assertEquals(8, last.getLong("totalBytesWritten"));
            assertEquals("8", ((JSONObject) headers.get(0).getContent()).getJSONObject("header").getString("Content-length"));
        } finally {
            server.stop(0);
        }
    }
}
