package org.brivirel.features.net.task;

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
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** system.uploadtask as a page calls it: the app's file goes to a loopback server, progress and headers are heard. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {
    @Test
    public void theFileGoesToTheServerWhileTheListenersHearProgressAndHeaders() throws Exception {
        CountDownLatch serve = new CountDownLatch(1);
        AtomicLong received = new AtomicLong();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/up", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // the body is read only once the listeners are on: the file outgrows the socket buffers
                serve.await(20, TimeUnit.SECONDS);
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    received.addAndGet(n);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] answer = "{\"id\":7}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Kind", "upload");
            exchange.sendResponseHeaders(201, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            BridgeCall page = new BridgeCall(Robolectric.buildActivity(Activity.class).setup().get(), "com.example.upload");
            Files.write(new File(page.hybridManager.getApplicationContext().getFilesDir(), "big.bin").toPath(), new byte[16 * 1024 * 1024]);
            Response handle = page.invoke(UploadTask.FEATURE_NAME, UploadTask.ACTION_UPLOAD_FILE, "{\"url\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/up\",\"filePath\":\"internal://files/big.bin\",\"name\":\"file\"}");
            int id = ((SerializeObject) handle.getContent()).optInt("instId");
            List<Response> progress = RequestTaskTest.listen(new UploadTask(), "onProgressUpdate", id);
            List<Response> headers = RequestTaskTest.listen(new UploadTask(), "onHeadersReceived", id);
            serve.countDown();

            assertTrue(page.awaitAnswers(1));
            JSONObject result = (JSONObject) page.answers.get(0).getContent();
            assertEquals(201, result.getInt("statusCode"));
            assertEquals("{\"id\":7}", result.getString("data"));
            JSONObject last = (JSONObject) progress.get(progress.size() - 1).getContent();
            assertEquals(100, last.getInt("progress"));
            assertEquals(received.get(), last.getLong("totalBytesSent"));
            assertEquals("upload", ((JSONObject) headers.get(0).getContent()).getJSONObject("header").getString("X-kind"));
        } finally {
            server.stop(0);
        }
    }
}
