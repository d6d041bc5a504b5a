package org.brivirel.webviewfeature.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.ExtensionLoader;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Test
    public void theFileLandsInATempFileOfTheApp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.txt", exchange -> {
            byte[] body = ("hello " + exchange.getRequestHeaders().getFirst("X-Token")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BridgeCall page = new BridgeCall(activity, "com.example.web");
            AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Download.FEATURE_NAME);

            feature.invoke(page.request(Download.FEATURE_NAME, Download.ACTION_DOWNLOAD_FILE, "{\"url\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/a.txt\",\"header\":{\"X-Token\":\"t1\"}}"));

            assertTrue(page.awaitAnswers(1));
            JSONObject result = (JSONObject) page.answers.get(0).getContent();
            assertEquals(200, result.getInt("statusCode"));
            File file = page.applicationContext.getUnderlyingFile(result.getString("tempFilePath"));
            assertEquals("hello t1", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }
}
